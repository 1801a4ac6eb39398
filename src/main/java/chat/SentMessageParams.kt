package chat

/** The properties of the chat's analytics events (the messages section of a class). */
data class SentMessageParams(
    val classId: String,
    val participantsCount: Int = 0,
    val threadId: String = "",
    val messageType: String = "",
) {
    val productSection: String get() = PRODUCT_SECTION

    /** A thread with one other person is direct, with more a group. */
    val threadType: String get() = if (participantsCount > 1) "GROUP" else "DIRECT"

    companion object {
        const val PRODUCT_SECTION = "Messages"
    }
}
