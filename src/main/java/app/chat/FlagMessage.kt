/*
 * An event that carries a single MessageUI as a MessageDetailsEvent subtype.
 */
package app.chat

import events.MessageDetailsEvent
import com.branelor.chat.ui.models.MessageUI

data class FlagMessage(val message: MessageUI): MessageDetailsEvent()
