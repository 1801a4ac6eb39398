/*
 * Event asking for a translation, identified only by the message id.
 */
package app.chat

import events.MessageDetailsEvent

data class TranslateMessage(val id: String) : MessageDetailsEvent()
