package models

enum class MessageType {
    MESSAGE_TYPE_DEFAULT,
    MESSAGE_TYPE_BROADCAST,
    /** Not a message: the unread separator row of the conversation. */
    MESSAGE_TYPE_SEPARATOR,
}
