/*
 * Takes the id of the ShowOriginalText event's message, wraps it in ThreadIdEvent and emits it on
 * the view model's eventChannel.
 */
package app.chat

import com.branelor.chat.ui.MessagesThreadViewModel

class EmitThreadIdCoroutine(
    private val model: MessagesThreadViewModel,
    private val event: ShowOriginalText
) {
    suspend fun invokeSuspend () {
        model.eventChannel.emit(ThreadIdEvent((event.message.id)))
    }
}
