package app.chat

import events.MessageDetailsEvent as z_2

/**
 * Being a data class, two instances with equal message text compare equal.
 */
data class SendMessage(val message: String) : z_2()
