/*
 * Requests a translation of the event's message into the device language and passes each emitted
 * result, along with the event, to threadSendCoroutine.
 */
package app.chat

import com.branelor.chat.ui.MessagesThreadViewModel
import java.util.Locale
import kotlinx.coroutines.flow.collect
import events.MessageDetailsEvent

suspend fun loadTranslatedText(viewModel: MessagesThreadViewModel, it: MessageDetailsEvent) {
    // Only the language part of the default locale is sent.
    val languageCode = Locale.getDefault().language
    viewModel.messagesRepository.translateMessage(
        ((it as TranslateMessage).id),
        languageCode
    ).collect { result -> threadSendCoroutine(viewModel, result, it) }
}
