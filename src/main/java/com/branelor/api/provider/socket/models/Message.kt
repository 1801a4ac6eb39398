package com.branelor.api.provider.socket.models

import com.google.gson.JsonParser
import messages.MessageType

/**
 * One frame of the realtime socket (ActionCable frames: `{"type": "welcome"}`,
 * `{"type": "ping", "message": 1700000000}`, `{"type": "confirm_subscription", "identifier": ...}`,
 * and the channel's messages `{"identifier": ..., "message": {...}}`). [body] is the frame's
 * `message` as text.
 */
data class Message(
    val type: MessageType,
    val identifier: String?,
    val body: String?,
) {
    companion object {
        /** The frame [text] as a message; null when it is not a JSON object or of no known type. */
        fun parse(text: String): Message? = runCatching {
            val json = JsonParser.parseString(text).asJsonObject
            val typeName = json.get("type")?.takeIf { it.isJsonPrimitive }?.asString
            val type = when {
                typeName != null -> MessageType.fromName(typeName)
                json.has("message") -> MessageType.SOCKET_MESSAGE
                else -> null
            } ?: return null
            val body = json.get("message")?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
            val identifier = json.get("identifier")?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
            Message(type, identifier, body)
        }.getOrNull()
    }
}
