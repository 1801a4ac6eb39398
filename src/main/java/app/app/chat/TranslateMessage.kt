package app.chat

import events.MessageDetailsEvent as z_2

/**
 * id is the message id sent to translateMessage.
 */
data class TranslateMessage(val id: String) : z_2()
