/*
 * Runs as a suspending block whose scope argument goes unused. It reads the class id, the selected
 * thread and the draft and pending lists from the view model, and maps those lists to provider
 * attachments. It then awaits the send use case and branches on the result before resetting three
 * view-model values.
 */
package app.chat

import app.analytics.MessageSentEvent
import app.chat.send.MessageFailed
import app.chat.send.MessageSent
import com.branelor.chat.provider.domain.models.MessageAttachment
import com.branelor.chat.ui.MessagesThreadViewModel
import kotlinx.coroutines.CoroutineScope

/* Tracks the send action, sends the message with its pending attachments, then clears the pending attachments and the composer state. */
class CreateThreadLambda(
    private val viewModel: MessagesThreadViewModel,
    private val messageBody: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.analytics.track(
            MessageSentEvent(
                viewModel.classRepository.classStateFlow.value.value.id,
                viewModel.selectedThread.value?.id ?: "",
                "MESSAGE_TYPE_DEFAULT"
            )
        )
        val sendMessage = viewModel.sendMessageUseCase
        val currentClassId = viewModel.classRepository.classStateFlow.value.value.id
        val open = viewModel.selectedThread.value
        // With no thread selected the id becomes an empty string, the same fallback the analytics
        // event uses.
        val threadId = open?.id ?: ""
        val body = messageBody
        // Draft items come first, then pending attachments. A null list adds nothing, so with both
        // null the message is sent with no attachments.
        val pending = buildList {
            addAll(viewModel.draftLiveData.value ?: emptyList())
            addAll(viewModel.pendingAttachmentsLiveData.value ?: emptyList())
        }
        // Each local item maps one to one: its uri fills both id and url, and its file name fills
        // both name fields.
        val attachments = pending.map { attachment ->
            MessageAttachment(
                id = attachment.uri,
                fileName = attachment.fileName,
                originalFileName = attachment.fileName,
                mimeType = attachment.mimeType,
                url = attachment.uri,
                size = attachment.size,
                localPath = attachment.localPath
            )
        }
        val result = sendMessage.invoke(
            threadId,
            body,
            attachments,
            null,
            true
        )
        // A failed send reloads the messages, and a successful one switches the thread filter to
        // the existing-thread mode. The three assignments below run in both cases.
        when (result) {
            is MessageFailed -> viewModel.refreshMessages()
            MessageSent -> viewModel.threadFilter.value = ThreadMode.ExistingThread
        }
        viewModel.draftLive.value = emptyList()
        viewModel.pendingAttachmentsLive.value = emptyList()
        viewModel.mediatorLive.value = null
    }
}
