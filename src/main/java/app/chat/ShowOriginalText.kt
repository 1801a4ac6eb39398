/*
 * Event asking for a message's original text, carrying the whole message.
 */
package app.chat

import com.branelor.chat.ui.models.MessageUI
import events.MessageDetailsEvent

data class ShowOriginalText(
    val message: MessageUI
) : MessageDetailsEvent()
