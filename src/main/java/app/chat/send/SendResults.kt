package app.chat.send

import threads.ChatThread

/** A message reached the chat service (it is stored as sent). */
object MessageSent

/** A message did not reach the chat service (it is stored as failed, to send again). */
class MessageFailed

/** A thread was created (or found) for the chosen people. */
data class SendSuccess(val data: ChatThread)

/** The thread could not be created. */
object SendFailure
