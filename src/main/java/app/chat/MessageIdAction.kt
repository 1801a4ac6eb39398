/*
 * A MessageEvent that carries only the id string of one message.
 */
package app.chat

class MessageIdAction(val messageId: String) : MessageEvent() {}
