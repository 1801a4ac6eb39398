package com.branelor.chat.provider.domain.models

import models.MessageType
import participants.ChatParticipant
import threads.TranslationDetails

/** A chat message. [status]: 1 sending, 2 failed, 3 sent. */
data class Message(
    val id: String,
    val deliveryId: String,
    val chatThreadId: String,
    val createdAt: String,
    val createdBy: ChatParticipant,
    val messageAttachments: List<MessageAttachment>,
    val content: String,
    val status: Int,
    val isFlagged: Boolean,
    val flagDetails: FlagDetails,
    val translation: TranslationDetails,
    val messageType: MessageType? = MessageType.MESSAGE_TYPE_DEFAULT,
    val markAsRead: Boolean = false,
    val visibility: Boolean = true,
    val association: MessageAssociation = MessageAssociation(),
)
