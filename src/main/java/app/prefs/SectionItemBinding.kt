package app.prefs

import app.chat.MessagesThreadRepository
import com.branelor.chat.provider.domain.models.FlagDetails
import com.branelor.chat.provider.domain.models.Message
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import mathutils.Result
import participants.ChatParticipant
import threads.TranslationDetails

/**
 * The send-message use case (the DI's name for it): stores [invoke]'s message as "sending" in the
 * thread, then posts it; the stored copy is replaced by the server's when it is sent.
 */
class SectionItemBinding(private val repository: MessagesThreadRepository) {

    suspend operator fun invoke(threadId: String, text: String): Result<Message?> {
        val deliveryId = UUID.randomUUID().toString()
        val createdAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(System.currentTimeMillis())
        val message = Message(
            id = deliveryId,
            deliveryId = deliveryId,
            chatThreadId = threadId,
            createdAt = createdAt,
            createdBy = ChatParticipant("", "", "", "", "", "", ""),
            messageAttachments = emptyList(),
            content = text,
            status = SENDING,
            isFlagged = false,
            flagDetails = FlagDetails(),
            translation = TranslationDetails(),
        )
        repository.saveMessage(message)
        return repository.postMessage(message, false)
    }

    private companion object {
        const val SENDING = 1
    }
}
