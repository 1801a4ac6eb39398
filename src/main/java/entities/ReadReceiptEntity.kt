package entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/** One user's read of one message of a thread, at [readAtTimestamp] (ms). */
@Entity(primaryKeys = ["message_id", "user_id"])
data class ReadReceiptEntity(
    @ColumnInfo(name = "read_at_timestamp") val readAtTimestamp: Long,
    @ColumnInfo(name = "thread_id") val threadId: String,
    @ColumnInfo(name = "message_id") val messageId: String,
    @ColumnInfo(name = "user_id") val userId: String,
)
