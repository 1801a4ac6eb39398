package user

/** The signed-in user as the notifications service knows them. */
data class UserInfo(
    val id: Long = 0L,
    val userId: String = "",
    val deviceToken: String = "",
)
