package com.branelor.chat.provider.repository.remote.models

import androidx.annotation.Keep

/** A page of a thread's messages, newest first. */
@Keep
data class MessagesListDTO(
    val messages: List<MessageDTO>? = null,
    val nextPageToken: String? = null,
    val previousPageToken: String? = null,
)

@Keep
data class MessageDTO(
    val id: String? = null,
    val deliveryId: String? = null,
    val chatThreadId: String? = null,
    val createdAt: String? = null,
    val createdBy: ParticipantDTO? = null,
    val content: String? = null,
    val attachments: List<MessageAttachmentDTO>? = null,
    val isFlagged: Boolean? = null,
    val flagDetails: FlagDetailsDTO? = null,
    val messageType: String? = null,
    val visibility: Boolean? = null,
    val association: AssociationDTO? = null,
    val readBy: List<ReadReceiptDTO>? = null,
)

@Keep
data class MessageAttachmentDTO(
    val id: String? = null,
    val fileName: String? = null,
    val originalFileName: String? = null,
    val mimeType: String? = null,
    val url: String? = null,
    val isFlagged: Boolean? = null,
)

@Keep
data class FlagDetailsDTO(
    val reportedBy: ReporterDTO? = null,
    val status: String? = null,
    val messageFlagId: String? = null,
    val resolvedAt: String? = null,
    val resolutionType: String? = null,
)

@Keep
data class ReporterDTO(
    val id: String? = null,
    val firstName: String? = null,
    val friendlyId: String? = null,
    val lastName: String? = null,
    val userId: String? = null,
)

@Keep
data class AssociationDTO(val type: String? = null, val id: String? = null, val title: String? = null)

@Keep
data class ReadReceiptDTO(val userId: String? = null, val readAt: Long? = null)

/** Body of a new message. */
@Keep
data class PostMessageRequestDTO(
    val deliveryId: String,
    val content: String,
    val attachmentIds: List<String>,
)

/** Body of a new thread (or the search of an existing one) for [participantIds] in a class. */
@Keep
data class CreateChatThreadRequestDTO(
    val classId: String,
    val roomId: String,
    val participantIds: List<String>,
)

/** Body of a report: [reasonType] 2 bullying, 3 inappropriate, 4 illegal, 5 other. */
@Keep
data class FlagMessageRequestDTO(val description: String, val reasonType: Int)

/** Read mark of a thread up to a message. */
@Keep
data class MarkAsReadRequestDTO(val messageId: String)

/** A page of the files sent in a thread, newest first. */
@Keep
data class ThreadAttachmentsDTO(
    val attachments: List<MessageAttachmentDTO>? = null,
    val nextPageToken: String? = null,
)
