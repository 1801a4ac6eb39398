/*
 * Wraps the message of a MessageDetails event in ThreadSelectedEvent and emits it on the view
 * model's eventChannel.
 */
package app.chat

import com.branelor.chat.ui.MessagesThreadViewModel

class EmitThreadSelectedCoroutine(
    private val model: MessagesThreadViewModel,
    private val event: MessageDetails
) {
    suspend fun invokeSuspend() {
        model.eventChannel.emit(ThreadSelectedEvent(event.message))
    }
}
