package app.chat

import app.events.ChatEvent
import com.branelor.chat.ui.models.MessageUI

/**
 * Chat event carrying the message to be flagged.
 */
data class FlagMessage(val message: MessageUI): ChatEvent()
