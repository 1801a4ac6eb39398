/*
 * Details event holding one MessageUI; as a data class it compares by value.
 */
package app.chat

import com.branelor.chat.ui.models.MessageUI
import events.MessageDetailsEvent

data class RemoveMessageFlagOptions(
    val message: MessageUI
) : MessageDetailsEvent()
