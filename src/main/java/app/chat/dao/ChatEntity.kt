package app.chat.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A thread of the threads list, table `chats`; [studentDetail] is a JSON list of names. */
@Entity(tableName = "chats")
data class ChatEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "class_id") val classId: String,
    @ColumnInfo(name = "term_id") val termId: String,
    val channel: String,
    val title: String,
    @ColumnInfo(name = "attachment_count") val attachmentCount: String,
    val content: String,
    @ColumnInfo(name = "created_at") val createdAt: String,
    @ColumnInfo(name = "participants_count") val participantsCount: Int,
    @ColumnInfo(name = "unread_messages") val unreadMessages: Boolean,
    @ColumnInfo(name = "flagged_messages_count") val flaggedMessagesCount: Int,
    @ColumnInfo(name = "is_last_message_flagged") val isLastMessageFlagged: Boolean,
    @ColumnInfo(name = "student_detail") val studentDetail: String,
    @ColumnInfo(name = "sender_name") val senderName: String,
    @ColumnInfo(name = "last_message_read_at") val lastMessageReadAt: Long,
    @ColumnInfo(name = "thread_type") val threadType: String,
    @ColumnInfo(name = "last_message_send_at") val lastMessageSendAt: Long,
    /** The server's page token this thread came with (the list's remote key). */
    @ColumnInfo(name = "next_page_token") val nextPageToken: String?,
)

/** A row of the threads list: the thread with its participants. */
data class ChatWithParticipants(
    val chat: ChatEntity,
    val participants: List<entities.ParticipantEntity>,
)
