/*
 * Details event that carries one MessageUI and, as a data class, compares by value.
 */
package app.chat

import com.branelor.chat.ui.models.MessageUI
import events.MessageDetailsEvent

data class OpenFailedMessageOptions(
    val message: MessageUI
) : MessageDetailsEvent()
