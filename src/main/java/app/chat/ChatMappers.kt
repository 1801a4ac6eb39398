package app.chat

import app.core.AttachmentUI
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.chat.provider.domain.models.FlagDetails
import com.branelor.chat.provider.domain.models.Message
import com.branelor.chat.provider.domain.models.MessageAttachment
import com.branelor.chat.provider.domain.models.Reporter
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.chat.ui.models.ThreadUI
import com.branelor.wmrhsd.R
import participants.ChatParticipant
import threads.ChatThread
import threads.TranslationDetails
import threadui.ThreadParticipantUI

/**
 * Only three strings are recognised: "staff" and "PARTICIPANT_TYPE_STAFF" both give staff_type,
 * and "PARTICIPANT_TYPE_GUARDIAN" gives guardian_type. Every other value, such as
 * "PARTICIPANT_TYPE_STUDENT" or an unknown type, falls back to student_type.
 */
fun participantTypeToStringRes(participantType: String): Int =
    when (participantType) {
        "staff", "PARTICIPANT_TYPE_STAFF" -> R.string.staff_type
        "PARTICIPANT_TYPE_GUARDIAN" -> R.string.guardian_type
        else -> R.string.student_type
    }

/**
 * Builds a ThreadUI whose participants carry a resource id in place of the raw type string.
 * studentDetail is flattened by joining with commas and no spaces, so ["Ann", "Bo"] becomes
 * "Ann,Bo".
 */
fun ChatThread.toThreadUI(): ThreadUI = ThreadUI(
    id = id,
    participants = participants.map {
        ThreadParticipantUI(
            // The user's id, which the view model's current user (currentRoomInfo) holds
            id = it.userId,
            firstName = it.firstName,
            lastName = it.lastName,
            avatarUrl = it.avatarUrl,
            participantType = participantTypeToStringRes(it.participantType),
            details = it.details,
        )
    },
    title = title,
    lastMessageReadAt = lastMessageReadAt,
    wards = studentDetail.joinToString(","),
)

fun ChatParticipant.toRecipientUI(): RecipientUI =
    RecipientUI(
        id = id,
        userId = userId,
        firstName = firstName,
        lastName = lastName,
        avatarUrl = avatarUrl,
        email = email,
        role = participantTypeToStringRes(participantType),
        wards = wards,
    )

/**
 * Copies public_url into publicUrl, and presignedUrl is not carried over.
 */
fun Attachment.toAttachmentUI(): AttachmentUI =
    AttachmentUI(
        id = id,
        originalFileName = fileName,
        publicUrl = public_url,
        mimeType = mime_type,
        isFlagged = isFlagged,
    )

/**
 * Both presignedUrl and public_url are filled from publicUrl. An Attachment taken through
 * toAttachmentUI and back therefore loses any presignedUrl that differed from public_url.
 */
fun AttachmentUI.toDomainAttachment(): Attachment =
    Attachment(
        id = id,
        presignedUrl = publicUrl,
        public_url = publicUrl,
        fileName = originalFileName,
        mime_type = mimeType,
        isFlagged = isFlagged,
    )

/**
 * createdAt is supplied by the caller rather than read from the attachment.
 */
fun MessageAttachment.toAttachmentUI(createdAt: String): AttachmentUI =
    AttachmentUI(
        id = id,
        originalFileName = fileName,
        publicUrl = url,
        mimeType = mimeType,
        createdAt = createdAt,
        isFlagged = isFlagged,
    )

/**
 * Rebuilds a domain Message from the UI model. FlagDetails and Reporter are always built from
 * flagDetails, and the flag status and resolution type are stored by their enum names. The
 * translated content and language are packed into TranslationDetails.
 */
fun MessageUI.toDomainMessage(): Message =
    Message(
        id = id,
        deliveryId = deliveryId,
        chatThreadId = chatThreadId,
        createdAt = createdAt,
        createdBy = ChatParticipant(
            id = createdBy.id,
            userId = createdBy.userId,
            firstName = createdBy.firstName,
            lastName = createdBy.lastName,
            avatarUrl = createdBy.avatarUrl,
            email = createdBy.email,
            participantType = when (createdBy.role) {
                // Reverses participantTypeToStringRes. A participant first read as "staff" comes
                // back as "PARTICIPANT_TYPE_STAFF", and any role other than staff or guardian
                // comes back as "PARTICIPANT_TYPE_STUDENT".
                R.string.staff_type -> "PARTICIPANT_TYPE_STAFF"
                R.string.guardian_type -> "PARTICIPANT_TYPE_GUARDIAN"
                else -> "PARTICIPANT_TYPE_STUDENT"
            },
            wards = createdBy.wards,
        ),
        messageAttachments = messageAttachments.map {
            // Both fileName and originalFileName take the UI's originalFileName, and url takes
            // publicUrl.
            com.branelor.chat.provider.domain.models.MessageAttachment(
                id = it.id,
                fileName = it.originalFileName,
                originalFileName = it.originalFileName,
                mimeType = it.mimeType,
                url = it.publicUrl,
                isFlagged = it.isFlagged,
            )
        },
        content = content,
        status = status,
        isFlagged = isFlagged,
        flagDetails = FlagDetails(
            reportedBy = Reporter(
                id = flagDetails.reportedBy.id,
                firstName = flagDetails.reportedBy.firstName,
                friendlyId = flagDetails.reportedBy.friendlyId,
                lastName = flagDetails.reportedBy.lastName,
                userId = flagDetails.reportedBy.userId,
            ),
            status = flagDetails.status.name,
            messageFlagId = flagDetails.messageFlagId,
            resolvedAt = flagDetails.resolvedAt,
            resolutionType = flagDetails.resolutionType.name,
        ),
        translation = TranslationDetails(contentTranslation, translationLanguage),
    )
