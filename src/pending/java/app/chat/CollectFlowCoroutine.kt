/*
 * Emits MessageEventCollector itself as one event on the thread view model's eventChannel.
 */
package app.chat

import com.branelor.chat.ui.MessagesThreadViewModel

class CollectFlowCoroutine(private val model: MessagesThreadViewModel) {
    suspend fun invokeSuspend() {
        model.eventChannel.emit(MessageEventCollector)
    }
}
