package participants

/** A member of a chat thread. [participantType] is the server's type; [wards] a comma list. */
data class ChatParticipant(
    val id: String,
    val userId: String,
    val firstName: String,
    val lastName: String,
    val avatarUrl: String,
    val email: String,
    val participantType: String,
    val wards: String = "",
    val details: String = "",
)
