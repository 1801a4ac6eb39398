/*
 * A message details event that carries a message id and its content for editing.
 */
package app.chat

import events.MessageDetailsEvent

class MessageEditArgs(val messageId: String, val content: String) : MessageDetailsEvent()
