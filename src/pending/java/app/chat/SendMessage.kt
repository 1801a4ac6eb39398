package app.chat

import ms.z_2

/**
 * Being a data class, two instances with equal message text compare equal.
 */
data class SendMessage(val message: String) : z_2()
