/*
 * Builds an outgoing chat message with a fresh delivery id and status 1 and sends it. The full
 * invoke fills the sender from the repository's current profile and leaves saving and posting to
 * sendMessage. The short invoke leaves the sender blank, saves the message through the repository
 * itself and then posts it.
 */
package app.prefs

import app.chat.MessagesThreadRepository
import com.branelor.chat.provider.domain.models.FlagDetails
import com.branelor.chat.provider.domain.models.Message
import com.branelor.chat.provider.domain.models.MessageAssociation
import com.branelor.chat.provider.domain.models.MessageAttachment
import app.chat.send.sendMessage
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

    val messageThreadRepository: MessagesThreadRepository get() = repository

    /**
     * The chat composer's send: [body] with [attachments] from the signed-in user to [threadId],
     * stored as sending, then as sent (3) or failed (2); gives MessageSent or MessageFailed.
     */
    suspend operator fun invoke(
        threadId: String,
        body: String,
        attachments: List<MessageAttachment>,
        association: MessageAssociation?,
        isAddFile: Boolean,
    ): Any {
        val profile = repository.roomsInfoRepository.currentProfile.value
        // One random UUID serves as both the message id and the deliveryId.
        val deliveryId = UUID.randomUUID().toString()
        // The sender's name is split at its first space: "First Middle Last" gives first name
        // "First" and last name "Middle Last", and a one-word name leaves the last name empty. An
        // entityType of guardian becomes PARTICIPANT_TYPE_GUARDIAN.
        val message = Message(
            id = deliveryId,
            deliveryId = deliveryId,
            chatThreadId = threadId,
            createdAt = java.time.Instant.now().toString(),
            createdBy = ChatParticipant(
                id = profile.id,
                userId = profile.id,
                firstName = profile.userName.substringBefore(' '),
                lastName = profile.userName.substringAfter(' ', ""),
                avatarUrl = profile.imageUrl.orEmpty(),
                email = profile.email,
                participantType = "PARTICIPANT_TYPE_" + profile.entityType.uppercase(),
            ),
            messageAttachments = attachments,
            content = body,
            status = SENDING,
            isFlagged = false,
            flagDetails = FlagDetails(),
            translation = TranslationDetails(),
            association = association ?: MessageAssociation(),
        )
        // Storing, posting and marking the message sent or failed are left to sendMessage, which
        // also receives isAddFile.
        return sendMessage(this, message, isAddFile)
    }

    /**
     * Text-only variant: it has no attachments and no association, and the sender's seven fields
     * are all empty strings.
     */
    suspend operator fun invoke(threadId: String, text: String): Result<Message?> {
        val deliveryId = UUID.randomUUID().toString()
        // Formats the current time in UTC as three millisecond digits followed by a literal 000
        // and Z, not as an Instant string like the other invoke.
        val createdAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000Z'", Locale.US)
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
        // Saving before posting puts the sending copy in the thread first. The post's Result is
        // returned as is, and the stored status is not changed here.
        repository.saveMessage(message)
        return repository.postMessage(message, false)
    }

    private companion object {
        /**
         * Status of a message that is stored before the post answers.
         */
        const val SENDING = 1
    }
}
