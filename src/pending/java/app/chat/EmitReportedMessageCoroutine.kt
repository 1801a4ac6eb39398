/*
 * Wraps the message of an OpenFailedMessageOptions event in a ReportedMessageEvent and emits it on
 * the view model's eventChannel.
 */
package app.chat

import com.branelor.chat.ui.MessagesThreadViewModel

class EmitReportedMessageCoroutine(
    private val model: MessagesThreadViewModel,
    private val event: OpenFailedMessageOptions
) {
    suspend fun invokeSuspend() {
        model.eventChannel.emit(ReportedMessageEvent(event.message))
    }
}
