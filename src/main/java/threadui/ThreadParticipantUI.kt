package threadui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A member of a thread; [participantType] is the role label's string resource. */
@Parcelize
data class ThreadParticipantUI(
    val id: String,
    val firstName: String,
    val lastName: String,
    val avatarUrl: String,
    val participantType: Int,
    val details: String,
) : Parcelable
