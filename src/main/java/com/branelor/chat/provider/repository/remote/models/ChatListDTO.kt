/*
 * Describes the chat service's paged thread list. A page holds possibly-null threads, tokens for
 * the neighbouring pages and total counts. Each thread carries its participants and its last
 * message, whose sender reuses the participant shape.
 */
package com.branelor.chat.provider.repository.remote.models

import androidx.annotation.Keep

/** A page of chat threads as the chat service sends it (camelCase keys). */
@Keep
data class ChatListDTO(
    val chatThreads: List<ChatThreadDTO?>? = null,
    val nextPageToken: String? = null,
    val previousPageToken: String? = null,
    val pageInfo: PageInfoDTO? = null,
)

@Keep
data class PageInfoDTO(
    val totalItems: Long? = null,
    val totalPages: Long? = null,
)

/**
 * One thread of the list. Every field may be absent, so readers must supply their own default for
 * each.
 */
@Keep
data class ChatThreadDTO(
    val id: String? = null,
    val termId: String? = null,
    val classId: String? = null,
    val channel: String? = null,
    val title: String? = null,
    val attachmentCount: String? = null,
    val threadType: String? = null,
    val unreadMessages: Boolean? = null,
    val flaggedMessageCount: Int? = null,
    val participants: List<ParticipantDTO>? = null,
    val lastMessageSent: LastMessageDTO? = null,
)

/**
 * A thread member. The same shape is used for a message's sender in LastMessageDTO and MessageDTO.
 */
@Keep
data class ParticipantDTO(
    val id: String? = null,
    val userId: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val avatarUrl: String? = null,
    val email: String? = null,
    val participantType: String? = null,
    val lastMessageReadAt: Long? = null,
    val wards: List<WardsDTO>? = null,
)

/**
 * The latest message of the thread, with its sender and flag state.
 */
@Keep
data class LastMessageDTO(
    val content: String? = null,
    val createdAt: String? = null,
    val isFlagged: Boolean? = null,
    val createdBy: ParticipantDTO? = null,
)
