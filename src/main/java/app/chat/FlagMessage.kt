package app.chat

import events.MessageDetailsEvent as ChatEvent
import com.branelor.chat.ui.models.MessageUI

/**
 * Chat event carrying the message to be flagged.
 */
data class FlagMessage(val message: MessageUI): ChatEvent()
