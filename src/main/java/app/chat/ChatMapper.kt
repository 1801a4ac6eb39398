package app.chat

import app.core.AttachmentUI
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.chat.provider.domain.models.Message
import com.branelor.chat.provider.domain.models.MessageAttachment
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.chat.ui.models.ThreadUI
import participants.ChatParticipant
import threads.ChatThread

/**
 * The chat UI mappers as one object (the DI's `ChatMappersKt()`, the view models' `mapper`,
 * `chatUiMapper`, `recipientMapper`, `attachmentMapper`): the functions of ChatMappers.kt.
 */
class ChatMappers {
    fun toThreadUI(thread: ChatThread): ThreadUI = thread.toThreadUI()

    fun map(thread: ChatThread): ThreadUI = thread.toThreadUI()

    fun toDomainModel(message: MessageUI): Message = message.toDomainMessage()

    fun participantToRecipientUI(participant: ChatParticipant): RecipientUI = participant.toRecipientUI()

    fun toRecipientUI(participant: ChatParticipant): RecipientUI = participant.toRecipientUI()

    fun messageAttachmentToUI(attachment: MessageAttachment, createdAt: String): AttachmentUI = attachment.toAttachmentUI(createdAt)

    fun map(attachment: Attachment): AttachmentUI = attachment.toAttachmentUI()

    /** A row of the message details' lists: who [participant] is. */
    fun toMessageThreadUI(participant: ChatParticipant) = com.branelor.chat.ui.MessageThreadUI(
        participant.userId, "${participant.firstName} ${participant.lastName}".trim(), participant.avatarUrl, participant.participantType,
    )
}
