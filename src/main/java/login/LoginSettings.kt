package login

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The login settings of the user's client (school district), fetched at the end of a sign-in: who
 * may report chat messages, how many people a new thread may take, whether the behaviour feature
 * is on. A setting the service leaves out is null.
 */
@Keep
data class LoginSettings(
    @SerializedName("flagged_messages_roles")
    val flaggedMessagesRoles: FlaggedMessagesRoles? = null,
    @SerializedName("chat_max_participants")
    val chatMaxParticipants: Int? = null,
    @SerializedName("enabled_behavior")
    val enabledBehavior: Boolean? = null
)

/** Whether a guardian, and whether a student, may report chat messages. */
@Keep
data class FlaggedMessagesRoles(
    @SerializedName("guardian")
    private val guardian: Boolean? = null,
    @SerializedName("student")
    private val student: Boolean? = null
) {
    fun getGuardian(): Boolean? = guardian

    fun getStudent(): Boolean? = student
}
