/*
 * Starts a new chat thread with the current participants and then posts the first message into it.
 */
package app.chat

import com.branelor.chat.ui.MessagesThreadViewModel
import chat.SentMessageParams
import app.chat.send.SendSuccess
import kotlinx.coroutines.delay

suspend fun ThreadMessageSender(model: MessagesThreadViewModel, messageText: String) {
    // Recipients are the user ids taken from threadStateLive.
    val recipients = model.threadStateLive.value
        .map { it.userId }
    val activeClass = model.classRepository.classStateFlow.value.value
    val result = model.createChatThreadUseCase(
        classId = activeClass.id,
        attendeeIds = recipients
    )
    // If thread creation fails, the messages are refreshed and nothing is sent.
    if (result !is SendSuccess) {
        return model.refreshMessages()
    }

    model.navigationLive.value = true
    model.isNewThread.emit(false)
    val thread = model.mapper.toThreadUI(result.data)

    // The participant count for analytics comes from threadState, not from the recipients list
    // used above.
    val params = SentMessageParams(
        classId = model.classRepository.classStateFlow.value.value.id,
        participantsCount = model.threadState.value.size
    )

    model.analytics.tracker.logEvent(
        "ComposeChatThread",
        mapOf(
            "ClassId" to params.classId,
            "ProductSection" to params.productSection,
            "ThreadType" to params.threadType,
            "NumOfParticipants" to params.participantsCount
        )
    )
    // The order is select, then sendMessage with the new id, then a 500 ms wait before the text is
    // submitted.
    model.selectThread(thread)
    model.sendMessage(thread.id)
    delay(500)
    model.submitMessage(messageText)
}
