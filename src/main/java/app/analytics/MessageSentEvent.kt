package app.analytics

/** A chat message was sent: in which class and thread, and of which type. */
data class MessageSentEvent(
    val classId: String,
    val threadId: String,
    val messageType: String,
) {
    fun toProperties(): Map<String, Any?> = mapOf(
        "ClassId" to classId,
        "ProductSection" to PRODUCT_SECTION,
        "ThreadId" to threadId,
        "MessageType" to messageType,
    )

    companion object {
        const val NAME = "SendChatMessage"
        const val PRODUCT_SECTION = "Messages"
    }
}
