/*
 * On the main dispatcher, emits a MessageEditArgs built from the event's message id and the
 * thread's language code.
 */
package app.chat

import com.branelor.chat.ui.MessagesThreadViewModel
import inbox.InboxArgs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mathutils.Result
import events.MessageDetailsEvent

suspend fun threadSendCoroutine(
    viewModel: MessagesThreadViewModel,
    threadState: Result<InboxArgs>,
    article: MessageDetailsEvent
) {
    withContext(Dispatchers.Main) {
        // The event must be a TranslateMessage or the cast throws; a null result value or language
        // code sends an empty string.
        viewModel.eventChannel.emit(
            MessageEditArgs(
                (article as TranslateMessage).messageId,
                threadState.getOrNull()?.languageCode ?: ""
            )
        )
    }
}
