/*
 * Holds one chat thread's summary: its ids, title, preview content, participants, and unread and
 * flag counters. Every field except id defaults to empty, zero or false, so callers can fill in
 * only what they have.
 */
package threads

import participants.ChatParticipant

data class ChatThread(
    val id: String,
    val termId: String = "",
    val classId: String = "",
    val channel: String = "",
    val title: String = "",
    val attachmentCount: String = "",
    val content: String = "",
    val participants: List<ChatParticipant> = emptyList(),
    val createdAt: String = "",
    val participantsCount: Int = 0,
    val unreadMessages: Boolean = false,
    val flaggedMessagesCount: Int = 0,
    val isLastMessageFlagged: Boolean = false,
    val studentDetail: List<String> = emptyList(),
    val senderName: String = "",
    val lastMessageReadAt: Long = 0,
    val threadType: String = "",
)
