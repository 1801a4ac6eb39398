/*
 * Event that carries the text of a message to send.
 */
package app.chat

import events.MessageDetailsEvent

data class SendMessage(val message: String) : MessageDetailsEvent()
