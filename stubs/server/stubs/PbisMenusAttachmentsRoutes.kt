// Server stand-in: the paths of the attachments service (create, presigned upload, delete), the
// behaviour (PBIS) service and the rooms user service, answered from the data file's collections
// "attachments", "pbis_rewards", "pbis_students", "pbis_incentives", "pbis_notes", "rooms_users",
// "rooms_wards", and from what the app sends.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

object PbisMenusAttachmentsRoutes : Routes {
    override fun register(server: StubServer) {
        attachments(server)
        pbis(server)
        rooms(server)
    }

    /** These services stand on the rooms base URL: each path is served at the base and under the rooms host's "rooms/" prefix. */
    private fun StubServer.roomsRoute(method: String, path: String, handler: (StubServer.Call) -> okhttp3.mockwebserver.MockResponse) {
        route(method, path, handler)
        route(method, "rooms/$path", handler)
    }

    private fun attachments(server: StubServer) {
        val store = server.store
        server.roomsRoute("POST", "v1/{section}/attachments") { call ->
            val fields = call.fields()
            val fileName = fields["file_name"]?.takeIf { it.isNotBlank() } ?: return@roomsRoute StubServer.error(422, "file_name is required")
            val item = store.add("attachments", JsonObject().apply {
                addProperty("section", call.params["section"])
                addProperty("fileName", fileName)
                addProperty("mimeType", fields["mime_type"])
                addProperty("alt_text", fields["alt_text"])
                addProperty("isFlagged", false)
                addProperty("uploaded", false)
            })
            val id = item.get("id").asString
            item.addProperty("presignedUrl", server.url("uploads/$id"))
            item.addProperty("publicUrl", server.url("files/$id"))
            StubServer.json(item, 201)
        }
        server.route("PUT", "uploads/{id}") { call ->
            val item = store.find("attachments", call.params["id"]!!)
                ?: return@route StubServer.error(404, "no upload slot ${call.params["id"]}")
            item.addProperty("uploaded", true)
            item.addProperty("size", call.body.length)
            item.addProperty("content", call.body)
            MockResponse().setResponseCode(200)
        }
        server.route("GET", "files/{id}") { call ->
            val item = store.find("attachments", call.params["id"]!!)
                ?.takeIf { it.get("uploaded")?.asBoolean == true }
                ?: return@route StubServer.error(404, "no file ${call.params["id"]}")
            MockResponse().setResponseCode(200)
                .setHeader("Content-Type", item.get("mimeType")?.takeIf { !it.isJsonNull }?.asString ?: "application/octet-stream")
                .setBody(item.get("content")?.asString.orEmpty())
        }
        // attachment_ids is the list's text form: "[4, 7]".
        server.roomsRoute("DELETE", "v1/{section}/attachments") { call ->
            val ids = call.query["attachment_ids"].orEmpty().trim('[', ']').split(',').map { it.trim() }.filter { it.isNotEmpty() }
            if (ids.isEmpty()) return@roomsRoute StubServer.error(422, "attachment_ids is required")
            val section = call.params["section"]
            val missing = ids.filter { id -> store.find("attachments", id)?.get("section")?.asString != section }
            if (missing.isNotEmpty()) return@roomsRoute StubServer.error(404, "no attachments $missing in $section")
            ids.forEach { store.remove("attachments", it) }
            MockResponse().setResponseCode(204)
        }
    }

    private fun pbis(server: StubServer) {
        val store = server.store
        server.roomsRoute("GET", "v1/pbis/classes/{classId}/rewards") { call ->
            StubServer.json(JsonArray().apply { store.where("pbis_rewards", "class_id", call.params["classId"]!!).forEach(::add) })
        }
        server.roomsRoute("GET", "v1/pbis/classes/{classId}/students/{studentId}/overview") { call ->
            val studentId = call.params["studentId"]!!
            val student = store.find("pbis_students", studentId, "user_id")
                ?: return@roomsRoute StubServer.error(404, "no student $studentId")
            val incentives = store.where("pbis_incentives", "student_id", studentId)
                .filter { it.get("class_id")?.asString == call.params["classId"] }
            // The balance is what the incentives add up to: positive points minus negative ones and rewards.
            val balance = incentives.sumOf { it.get("points")?.asInt ?: 0 }
            StubServer.json(student.deepCopy().apply {
                addProperty("balance", balance)
                add("incentives", JsonArray().apply { incentives.forEach(::add) })
            })
        }
        server.roomsRoute("GET", "v1/pbis/students/{studentId}/notes") { call ->
            StubServer.json(JsonArray().apply { store.where("pbis_notes", "student_id", call.params["studentId"]!!).forEach(::add) })
        }
        server.roomsRoute("POST", "v1/pbis/notes/{noteId}/messages") { call ->
            val note = store.find("pbis_notes", call.params["noteId"]!!)
                ?: return@roomsRoute StubServer.error(404, "no note ${call.params["noteId"]}")
            val message = call.fields()["message"]?.takeIf { it.isNotBlank() }
                ?: return@roomsRoute StubServer.error(422, "message is required")
            val author = note.get("author_id").asString
            val thread = store.where("threads", "note_id", note.get("id").asString).firstOrNull()
                ?: store.add("threads", JsonObject().apply {
                    addProperty("note_id", note.get("id").asString)
                    addProperty("recipient_id", author)
                })
            val threadId = thread.get("id").asString
            store.add("messages", JsonObject().apply {
                addProperty("thread_id", threadId)
                addProperty("content", message)
            })
            StubServer.json(JsonObject().apply { addProperty("thread_id", threadId) }, 201)
        }
    }

    private fun rooms(server: StubServer) {
        val store = server.store
        server.roomsRoute("GET", "v1/rooms/users/{userId}") { call ->
            val user = store.find("rooms_users", call.params["userId"]!!, "user_id")
                ?: return@roomsRoute StubServer.error(404, "no user ${call.params["userId"]}")
            StubServer.json(user)
        }
        server.roomsRoute("GET", "v1/rooms/users/{userId}/wards") { call ->
            StubServer.json(JsonArray().apply { store.where("rooms_wards", "guardian_id", call.params["userId"]!!).forEach(::add) })
        }
        server.roomsRoute("GET", "v1/rooms/users/{userId}/features") { call ->
            val user = store.find("rooms_users", call.params["userId"]!!, "user_id")
                ?: return@roomsRoute StubServer.error(404, "no user ${call.params["userId"]}")
            StubServer.json(user.get("features") ?: JsonArray())
        }
    }
}
