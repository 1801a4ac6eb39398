package entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A chat participant as stored in `messages_list.db`; [wards] is the comma list of ward names. */
@Entity
data class ParticipantEntity(
    @PrimaryKey val userId: String,
    val participantId: String?,
    @ColumnInfo(name = "first_name") val firstName: String?,
    @ColumnInfo(name = "last_name") val lastName: String?,
    val email: String?,
    @ColumnInfo(name = "avatar_url") val avatarUrl: String?,
    val type: String?,
    val wards: String?,
)
