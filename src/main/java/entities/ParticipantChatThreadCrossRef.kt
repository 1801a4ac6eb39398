package entities

import androidx.room.Entity

/** Links a participant to a chat thread (the junction of the thread's participants). */
@Entity(primaryKeys = ["userId", "chatThreadId"])
data class ParticipantChatThreadCrossRef(
    val userId: String,
    val chatThreadId: String,
)
