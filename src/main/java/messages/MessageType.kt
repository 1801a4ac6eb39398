package messages

/** The kinds of realtime socket frames (ActionCable protocol). */
enum class MessageType(val typeName: String) {
    WELCOME("welcome"),
    PING("ping"),
    CONFIRM_SUBSCRIPTION("confirm_subscription"),
    SOCKET_MESSAGE("message");

    companion object {
        fun fromName(name: String): MessageType? = values().firstOrNull { it.typeName == name }
    }
}
