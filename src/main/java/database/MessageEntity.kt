package database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import entities.ReadReceiptEntity

/**
 * A message of a thread as stored in `messages_list.db`. [status]: 1 sending, 2 failed, 3 sent.
 * The sender, attachments, flag and association are JSON (see entities.ReadReceiptCache).
 */
@Entity
data class MessageEntity(
    @PrimaryKey @ColumnInfo(name = "message_id") val messageId: String,
    @ColumnInfo(name = "delivery_id") val deliveryId: String,
    @ColumnInfo(name = "chat_thread_id") val chatThreadId: String,
    @ColumnInfo(name = "created_at") val createdAt: String,
    @ColumnInfo(name = "created_by") val createdBy: String?,
    val content: String,
    val status: Int,
    val attachments: String,
    @ColumnInfo(name = "is_flagged") val isFlagged: Boolean,
    @ColumnInfo(name = "flag_details") val flagDetails: String?,
    @ColumnInfo(name = "translation_text") val translationText: String,
    @ColumnInfo(name = "translation_language") val translationLanguage: String,
    @ColumnInfo(name = "message_type") val messageType: String?,
    @ColumnInfo(name = "mark_as_read") val markAsRead: Boolean,
    val visibility: Boolean,
    val association: String?,
) {
    /** The thread's read receipts, filled in when the row is loaded with its relations. */
    @Ignore
    var readReceipts: List<ReadReceiptEntity> = emptyList()
}
