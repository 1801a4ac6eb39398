/*
 * Builds the UI model for one stored message: the entity is first mapped to a domain message, and
 * each field is then copied or converted into MessageUI. Sender and attachments go through
 * chatUiMapper, and the association type picks a UI variant. Flag status and resolution type are
 * parsed into enums, with an unspecified value as the default.
 */
package app.chat

import com.branelor.chat.ui.MessagesThreadViewModel
import com.branelor.chat.ui.models.AssociationUI
import com.branelor.chat.ui.models.FlagDetailsUI
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.ReporterUI
import app.base.enumValueOrDefault
import database.MessageEntity
import flags.FlagResolutionType
import flags.MessageFlagStatus
import models.MessageAssociationType
import models.MessageType

suspend fun MessagesThreadViewModel.messageUiMapperCoroutine(entity: MessageEntity): MessageUI {
    // Every later field reads from this mapped message, not from the entity directly.
    val message = messageMapper.toMessage(entity)
    // Attachments receive the message's createdAt as a second argument, and a null messageType
    // falls back to MESSAGE_TYPE_DEFAULT. showTranslation is true only when the translated text is
    // non-empty, and threadTitle comes from translation.title.
    return MessageUI(
        deliveryId = message.deliveryId,
        id = message.id,
        content = message.content,
        translatedContent = message.translation.text,
        chatThreadId = message.chatThreadId,
        status = message.status,
        createdAt = message.createdAt,
        sender = chatUiMapper.participantToRecipientUI(message.createdBy),
        association = when (message.association.type) {
            // Only assignment and PBIS note associations get a UI object; every other type leaves
            // association null.
            MessageAssociationType.ASSIGNMENT -> {
                AssociationUI.AssignmentUI(
                    message.association.id,
                    message.association.title
                )
            }
            MessageAssociationType.PBIS_NOTE -> {
                AssociationUI.PbisNoteUI(
                    message.association.id,
                    message.association.title
                )
            }
            else -> {
                null
            }
        },
        attachments = message.messageAttachments.map { attachment ->
            chatUiMapper.messageAttachmentToUI(attachment, message.createdAt)
        },
        isFlagged = message.isFlagged,
        flagDetails = FlagDetailsUI(
            status = MessageFlagStatus::class.enumValueOrDefault(
                message.flagDetails.status,
                MessageFlagStatus.MESSAGE_FLAG_STATUS_UNSPECIFIED
            ),
            messageFlagId = message.flagDetails.messageFlagId,
            reportedBy = ReporterUI(
                firstName = message.flagDetails.reportedBy.firstName,
                friendlyId = message.flagDetails.reportedBy.friendlyId,
                id = message.flagDetails.reportedBy.id,
                lastName = message.flagDetails.reportedBy.lastName,
                userId = message.flagDetails.reportedBy.userId
            ),
            resolvedAt = message.flagDetails.resolvedAt,
            resolutionType = FlagResolutionType::class.enumValueOrDefault(
                message.flagDetails.resolutionType,
                FlagResolutionType.RESOLUTION_TYPE_UNSPECIFIED
            )
        ),
        messageType = message.messageType ?: MessageType.MESSAGE_TYPE_DEFAULT,
        markAsRead = message.markAsRead,
        visibility = message.visibility,
        showTranslation = message.translation.text.isNotEmpty(),
        threadTitle = message.translation.title
    )
}
