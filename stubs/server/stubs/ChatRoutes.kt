// Server stand-in, the chat service (base URL: prefs "chat_url" = url("chat/")) and its realtime
// socket (prefs "ws_chat_url" = wsUrl + "chat/cable/"; the app asks for ".../cable/query").
// Data file: "chat_user" (object: the signed-in participant), "chat_threads" (objects: id,
// classId, title, participants[], lastMessageSent{}, unreadMessages, ...), "chat_messages" (id,
// chatThreadId, createdAt, createdBy{}, content, attachments[] (a sent message's files come from the
// attachments service's "attachments", once uploaded), ...), "chat_recipients" (the
// participants one may write to, with "classId"), "chat_read_receipts" (messageId, userId, readAt)
// and "chat_translations" (messageId, language, content).
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.Instant

object ChatRoutes : Routes {
    const val SOCKET = "chat/cable/query"

    override fun register(server: StubServer) {
        val store = server.store
        fun user(): JsonObject = store.obj("chat_user") ?: JsonObject()
        fun userId(): String = user().get("userId")?.asString.orEmpty()
        fun text(o: JsonObject?, key: String): String = o?.get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        fun participantIds(thread: JsonObject) = thread.getAsJsonArray("participants")?.map { text(it.asJsonObject, "userId") }?.toSet().orEmpty()
        fun withReceipts(message: JsonObject) = message.deepCopy().apply {
            add("readBy", JsonArray().apply {
                store.where("chat_read_receipts", "messageId", text(message, "id")).forEach { r ->
                    add(JsonObject().apply { addProperty("userId", text(r, "userId")); add("readAt", r.get("readAt")) })
                }
            })
        }
        fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach(::add) }

        server.route("GET", "chat/v1/chat_threads") { call ->
            val threads = store.where("chat_threads", "classId", call.query["class_id"].orEmpty())
                .sortedByDescending { text(it.getAsJsonObject("lastMessageSent"), "createdAt") }
            val from = call.query["page_token"]?.toIntOrNull() ?: 0
            val size = call.query["page_size"]?.toIntOrNull() ?: 20
            val page = threads.drop(from).take(size)
            val next = (from + page.size).takeIf { it < threads.size }?.toString()
            StubServer.json(JsonObject().apply {
                add("chatThreads", array(page.map { thread ->
                    thread.deepCopy().apply {
                        val read = store.where("chat_read_receipts", "userId", userId()).map { text(it, "messageId") }.toSet()
                        val unread = store.where("chat_messages", "chatThreadId", text(thread, "id"))
                            .any { text(it.getAsJsonObject("createdBy"), "userId") != userId() && text(it, "id") !in read }
                        if (!has("unreadMessages")) addProperty("unreadMessages", unread)
                    }
                }))
                addProperty("nextPageToken", next)
                add("pageInfo", JsonObject().apply {
                    addProperty("totalItems", threads.size)
                    addProperty("totalPages", (threads.size + size - 1) / size)
                })
            })
        }

        server.route("GET", "chat/v1/chat_threads/{thread_id}/messages") { call ->
            val before = call.query["before"]
            val size = call.query["page_size"]?.toIntOrNull() ?: 20
            val messages = store.where("chat_messages", "chatThreadId", call.params["thread_id"]!!)
                .filter { before == null || text(it, "createdAt") < before }
                .sortedByDescending { text(it, "createdAt") }
            val page = messages.take(size)
            StubServer.json(JsonObject().apply {
                add("messages", array(page.map(::withReceipts)))
                addProperty("nextPageToken", if (messages.size > size) text(page.last(), "createdAt") else null)
            })
        }

        // The files sent in a thread, newest first, a page at a time (page_token: how many came before)
        server.route("GET", "chat/v1/chat_threads/{thread_id}/attachments") { call ->
            val files = store.where("chat_messages", "chatThreadId", call.params["thread_id"]!!)
                .sortedByDescending { text(it, "createdAt") }
                .flatMap { message -> message.getAsJsonArray("attachments")?.map { it.asJsonObject }.orEmpty() }
            val from = call.query["page_token"]?.toIntOrNull() ?: 0
            val size = call.query["page_size"]?.toIntOrNull() ?: 20
            val page = files.drop(from).take(size)
            StubServer.json(JsonObject().apply {
                add("attachments", array(page))
                addProperty("nextPageToken", (from + page.size).takeIf { it < files.size }?.toString())
            })
        }

        server.route("POST", "chat/v1/chat_threads/{thread_id}/messages") { call ->
            val threadId = call.params["thread_id"]!!
            val thread = store.find("chat_threads", threadId) ?: return@route StubServer.error(404, "No thread $threadId")
            if (thread.get("archived")?.asBoolean == true) return@route StubServer.error(409, "Thread $threadId takes no messages")
            val body = call.json().asJsonObject
            // Files go with a message once uploaded to the attachments service (its "attachments")
            val files = body.getAsJsonArray("attachmentIds")?.map { id -> id.asString to store.find("attachments", id.asString) }.orEmpty()
            files.firstOrNull { (_, file) -> file?.get("uploaded")?.asBoolean != true }
                ?.let { (id, _) -> return@route StubServer.error(422, "Attachment $id is not uploaded") }
            val now = Instant.now().toString()
            val message = store.add("chat_messages", JsonObject().apply {
                addProperty("chatThreadId", threadId)
                addProperty("deliveryId", text(body, "deliveryId"))
                addProperty("content", text(body, "content"))
                addProperty("createdAt", now)
                add("createdBy", user())
                add("attachments", array(files.map { (id, file) ->
                    JsonObject().apply {
                        addProperty("id", id); addProperty("fileName", text(file, "fileName")); addProperty("originalFileName", text(file, "fileName"))
                        addProperty("mimeType", text(file, "mimeType")); addProperty("url", text(file, "publicUrl")); addProperty("isFlagged", false)
                    }
                }))
            })
            message.addProperty("id", message.get("id").asString)
            thread.add("lastMessageSent", JsonObject().apply {
                addProperty("content", text(message, "content")); addProperty("createdAt", now); add("createdBy", user())
            })
            server.push(SOCKET, JsonObject().apply {
                addProperty("identifier", identifier(threadId))
                add("message", withReceipts(message))
            }.toString())
            StubServer.json(withReceipts(message), 201)
        }

        fun newThread(body: JsonObject): JsonObject {
            val ids = body.getAsJsonArray("participantIds").map { it.asString }
            val members = store.where("chat_recipients", "classId", text(body, "classId")).filter { text(it, "userId") in ids }
            return store.add("chat_threads", JsonObject().apply {
                addProperty("classId", text(body, "classId"))
                addProperty("title", "")
                add("participants", array(listOf<JsonElement>(user()) + members))
            }).also { it.addProperty("id", it.get("id").asString) }
        }

        server.route("POST", "chat/v1/chat_threads") { call -> StubServer.json(newThread(call.json().asJsonObject), 201) }

        server.route("POST", "chat/v1/chat_threads/find") { call ->
            val body = call.json().asJsonObject
            val wanted = body.getAsJsonArray("participantIds").map { it.asString }.toSet() + userId()
            store.where("chat_threads", "classId", text(body, "classId")).firstOrNull { participantIds(it) == wanted }
                ?.let { StubServer.json(it) } ?: okhttp3.mockwebserver.MockResponse().setResponseCode(204)
        }

        server.route("GET", "chat/v1/chat_threads/{thread_id}/participants") { call ->
            val thread = store.find("chat_threads", call.params["thread_id"]!!) ?: return@route StubServer.error(404, "No thread")
            StubServer.json(thread.getAsJsonArray("participants") ?: JsonArray())
        }

        server.route("GET", "chat/v1/chat_recipients") { call ->
            StubServer.json(array(store.where("chat_recipients", "classId", call.query["class_id"].orEmpty())))
        }

        server.route("POST", "chat/v1/chat_threads/{thread_id}/mark_as_read") { call ->
            val messageId = text(call.json().asJsonObject, "messageId")
            store.find("chat_messages", messageId) ?: return@route StubServer.error(404, "No message $messageId")
            store.add("chat_read_receipts", JsonObject().apply {
                addProperty("messageId", messageId); addProperty("userId", userId()); addProperty("readAt", System.currentTimeMillis())
            })
            store.find("chat_threads", call.params["thread_id"]!!)?.addProperty("unreadMessages", false)
            StubServer.json(JsonObject())
        }

        server.route("GET", "chat/v1/messages/{message_id}/read_receipts") { call ->
            StubServer.json(array(store.where("chat_read_receipts", "messageId", call.params["message_id"]!!).map { r ->
                JsonObject().apply { addProperty("userId", text(r, "userId")); add("readAt", r.get("readAt")) }
            }))
        }

        server.route("POST", "chat/v1/messages/{message_id}/translate") { call ->
            val id = call.params["message_id"]!!
            val language = call.query["language"].orEmpty()
            val translation = store.where("chat_translations", "messageId", id).firstOrNull { text(it, "language") == language }
                ?: return@route StubServer.error(404, "No $language translation of $id")
            StubServer.json(JsonObject().apply { addProperty("message_id", id); addProperty("content", text(translation, "content")) })
        }

        server.route("POST", "chat/v1/messages/{message_id}/flag") { call ->
            val message = store.find("chat_messages", call.params["message_id"]!!) ?: return@route StubServer.error(404, "No message")
            val body = call.json().asJsonObject
            message.addProperty("isFlagged", true)
            message.add("flagDetails", JsonObject().apply {
                add("reportedBy", user())
                addProperty("status", "MESSAGE_FLAG_STATUS_OPEN")
                addProperty("messageFlagId", "flag-" + text(message, "id"))
                addProperty("description", text(body, "description"))
                add("reasonType", body.get("reasonType"))
            })
            StubServer.json(withReceipts(message))
        }

        server.route("DELETE", "chat/v1/messages/{message_id}/flag") { call ->
            val message = store.find("chat_messages", call.params["message_id"]!!) ?: return@route StubServer.error(404, "No message")
            if (text(message.getAsJsonObject("flagDetails")?.getAsJsonObject("reportedBy"), "userId") != userId()) {
                return@route StubServer.error(403, "Only the reporter removes a report")
            }
            message.addProperty("isFlagged", false)
            message.remove("flagDetails")
            StubServer.json(withReceipts(message))
        }

        server.route("DELETE", "chat/v1/messages/{message_id}") { call ->
            if (store.remove("chat_messages", call.params["message_id"]!!)) StubServer.json(JsonObject()) else StubServer.error(404, "No message")
        }

        server.socket(SOCKET) { socket, text ->
            val command = runCatching { com.google.gson.JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return@socket
            if (text(command, "command") == "subscribe") {
                socket.send(JsonObject().apply {
                    addProperty("type", "confirm_subscription"); addProperty("identifier", text(command, "identifier"))
                }.toString())
            }
        }
    }

    /** The socket subscription of a thread (what the app subscribes with). */
    fun identifier(threadId: String): String =
        JsonObject().apply { addProperty("channel", "ChatThreadChannel"); addProperty("chat_thread_id", threadId) }.toString()
}
