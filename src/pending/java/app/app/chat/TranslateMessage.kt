package app.chat

import ms.z_2

/**
 * id is the message id sent to translateMessage.
 */
data class TranslateMessage(val id: String) : z_2()
