// Server stand-in: the rooms paths of the school service (assessments, class info, classwork,
// submissions, streams), served from the data file's collections and storing what the app sends.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

object RoomsRoutes : Routes {

    override fun register(stubServer: StubServer) {
        // The rooms service is reached at its fixed host (paths under "rooms/" here) and, in the
        // data-layer tests, at the stand-in's own URL: each path is served under both.
        val server = object {
            val store = stubServer.store
            fun route(method: String, path: String, handler: (StubServer.Call) -> okhttp3.mockwebserver.MockResponse) {
                stubServer.route(method, path, handler)
                stubServer.route(method, "rooms/$path", handler)
            }
        }
        val store = server.store

        // Assessments: "assessments" holds {id, questions: [...]}, "assessment_results" holds
        // {assessmentId, questionResults: [...]}, "assessment_submissions" what the student sent.
        server.route("GET", "v1/assessments/{id}/questions") { call ->
            val assessment = store.find("assessments", call.params.getValue("id"))
                ?: return@route StubServer.error(404, "no assessment ${call.params["id"]}")
            StubServer.json(JsonObject().apply { add("questions", assessment.get("questions") ?: JsonArray()) })
        }
        server.route("GET", "v1/assessments/{id}/results") { call ->
            val results = store.find("assessment_results", call.params.getValue("id"), key = "assessmentId")
                ?: return@route StubServer.error(404, "no results for ${call.params["id"]}")
            StubServer.json(results)
        }
        server.route("GET", "v1/assessments/{id}/submission") { call ->
            StubServer.json(store.find("assessment_submissions", call.params.getValue("id")) ?: emptySubmission())
        }
        server.route("POST", "v1/assessments/{id}/submission") { call ->
            val id = call.params.getValue("id")
            store.find("assessments", id) ?: return@route StubServer.error(404, "no assessment $id")
            val final = call.query["final"] == "true"
            val answers = JsonArray()
            call.json().asJsonArray.forEachIndexed { index, element ->
                val sent = element.asJsonObject
                answers.add(JsonObject().apply {
                    addProperty("id", "$id-${index + 1}")
                    add("questionId", sent.get("questionId"))
                    add("answerText", sent.get("answerText") ?: JsonNull.INSTANCE)
                    add("choiceIds", JsonArray().apply {
                        sent.get("choices")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { add(it.asJsonObject.get("id")) }
                    })
                })
            }
            val submission = JsonObject().apply {
                addProperty("id", id)
                add("submission", JsonObject().apply {
                    addProperty("id", id)
                    addProperty("status", if (final) "SUBMISSION_STATUS_TURNED_IN" else "SUBMISSION_STATUS_STARTED")
                })
                add("answers", answers)
            }
            store.remove("assessment_submissions", id)
            StubServer.json(store.add("assessment_submissions", submission))
        }
        // The user's classes: "classes" items list their members in "userIds"; a ward's classes
        // are asked for with ?userId=, the signed-in user's own without it (then every class).
        server.route("GET", "v1/rooms/classes") { call ->
            val userId = call.query["userId"].orEmpty()
            val classes = store.list("classes").map { it.asJsonObject }.filter { item ->
                userId.isEmpty() || item.getAsJsonArray("userIds")?.any { it.asString == userId } == true
            }
            StubServer.json(JsonObject().apply {
                add("classes", JsonArray().apply {
                    classes.forEach { add(JsonObject().apply { add("id", it.get("id")); add("name", it.get("className")) }) }
                })
            })
        }

        // Class info: "classes" holds {id, className, description, owner, ..., teachers: [...]}.
        server.route("GET", "v1/classes/{classId}") { call ->
            val found = store.find("classes", call.params.getValue("classId"))
                ?: return@route StubServer.error(404, "no class ${call.params["classId"]}")
            StubServer.json(JsonObject().apply { add("content", found) })
        }
        server.route("GET", "v1/classes/{classId}/teachers") { call ->
            val found = store.find("classes", call.params.getValue("classId"))
                ?: return@route StubServer.error(404, "no class ${call.params["classId"]}")
            StubServer.json(JsonObject().apply { add("teachers", found.get("teachers") ?: JsonArray()) })
        }

        // Assignments: "assignments" holds the class's assignments ({id, classId, title, dueAt, ...,
        // submission}); the class is the X-Class-Id header's.
        server.route("GET", "v1/classwork") { call ->
            val classId = call.header("X-Class-Id").orEmpty()
            val submittedOnly = call.query["filter"] == "FILTER_SUBMITTED"
            val all = store.where("assignments", "classId", classId).filter {
                !submittedOnly || it.getAsJsonObject("submission")?.get("turnedIn")?.asBoolean == true
            }
            val start = call.query["pageToken"]?.toIntOrNull() ?: 0
            val size = call.query["pageSize"]?.toIntOrNull() ?: 20
            val page = all.drop(start).take(size)
            StubServer.json(JsonObject().apply {
                add("assignments", JsonArray().apply { page.forEach(::add) })
                addProperty("nextPageToken", if (start + size < all.size) (start + size).toString() else "")
                addProperty("totalCount", all.size)
            })
        }
        server.route("GET", "v1/assignments/{id}") { call ->
            StubServer.json(store.find("assignments", call.params.getValue("id"))
                ?: return@route StubServer.error(404, "no assignment ${call.params["id"]}"))
        }
        // A submission: the assignment's submission gets the new content (a new version) and a
        // history record; "submission_records" holds {id, submissionId, kind, status, action, createdAt, content}.
        server.route("POST", "v1/assignments/{id}/submissions") { call ->
            val assignment = store.find("assignments", call.params.getValue("id"))
                ?: return@route StubServer.error(404, "no assignment ${call.params["id"]}")
            val sent = call.json().asJsonObject
            val submission = assignment.getAsJsonObject("submission") ?: JsonObject().also { assignment.add("submission", it) }
            if (!submission.has("id")) submission.addProperty("id", "s-${call.params["id"]}")
            val resubmitted = submission.get("turnedIn")?.asBoolean == true
            val now = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'")
                .withZone(java.time.ZoneOffset.UTC).format(java.time.Instant.now())
            val version = store.where("submission_records", "submissionId", submission.get("id").asString).size + 1
            val content = JsonObject().apply {
                addProperty("id", "${submission.get("id").asString}-v$version")
                add("body", sent.get("body"))
                addProperty("version", version.toString())
                addProperty("createdAt", now)
                addProperty("turnedInAt", now)
                add("attachments", JsonArray().apply {
                    // As the rooms service keeps a file (Attachment's keys), from the attachments service's record of it.
                    sent.getAsJsonArray("attachmentIds")?.forEach { id ->
                        add(store.find("attachments", id.asString)?.let { file -> JsonObject().apply {
                            add("id", id); add("fileName", file.get("fileName")); add("public_url", file.get("publicUrl"))
                            add("mime_type", file.get("mimeType")); add("alt_text", file.get("alt_text")); add("isFlagged", file.get("isFlagged"))
                        } } ?: JsonObject().apply {
                            // Not an uploaded file: a link, kept as the app shows one (Attachment.link).
                            add("id", id); add("fileName", id); add("public_url", id); addProperty("mime_type", "LINK")
                        })
                    }
                })
            }
            val done = sent.get("markAsDone")?.asBoolean == true
            submission.addProperty("turnedIn", true)
            submission.addProperty("turnedInAt", now)
            submission.addProperty("status", when {
                done -> "SUBMISSION_STATUS_DONE"
                resubmitted -> "SUBMISSION_STATUS_RESUBMITTED"
                else -> "SUBMISSION_STATUS_SUBMITTED"
            })
            submission.add("content", content)
            store.add("submission_records", JsonObject().apply {
                addProperty("submissionId", submission.get("id").asString)
                addProperty("kind", "SUBMISSION")
                add("status", submission.get("status"))
                addProperty("action", if (done) "MARK_AS_DONE" else "SUBMITTED")
                addProperty("createdAt", now)
                add("content", content)
            })
            StubServer.json(submission, 201)
        }
        server.route("GET", "v1/submissions/{id}/records") { call ->
            StubServer.json(JsonArray().apply { store.where("submission_records", "submissionId", call.params.getValue("id")).forEach(::add) })
        }
        // The class stream: "streams" holds posts {id, classId, streamType (STREAM_TYPE_*), postedBy,
        // message: {id, state, createdAt, ... as the type's message reads}}, newest first. A page is
        // asked for under a filter (FILTER_PUBLISHED: the posts whose message is PUBLISHED) or of a
        // stream type; STREAM_TYPE_UNSPECIFIED (the classwork tab's) asks for the posts that are not
        // announcements.
        server.route("GET", "v1/streams") { call ->
            val classId = call.header("X-Class-Id").orEmpty()
            val filter = call.query["filter"]
            val streamType = call.query["streamType"]
            val all = store.where("streams", "classId", classId).filter {
                val type = it.get("streamType")?.asString
                when {
                    streamType == "STREAM_TYPE_UNSPECIFIED" -> type != "STREAM_TYPE_ANNOUNCEMENT"
                    streamType != null -> type == streamType
                    filter == "FILTER_PUBLISHED" -> it.getAsJsonObject("message")?.get("state")?.asString == "PUBLISHED"
                    else -> true
                }
            }
            val start = call.query["pageToken"]?.toIntOrNull() ?: 0
            val size = call.query["pageSize"]?.toIntOrNull() ?: 20
            StubServer.json(JsonObject().apply {
                add("streams", JsonArray().apply { all.drop(start).take(size).forEach(::add) })
                addProperty("nextPageToken", if (start + size < all.size) (start + size).toString() else "")
                addProperty("previousPageToken", if (start > 0) (start - size).coerceAtLeast(0).toString() else "")
                add("meta", JsonObject().apply {
                    addProperty("totalPages", ((all.size + size - 1) / size).coerceAtLeast(1).toString())
                    addProperty("totalItems", all.size.toString())
                })
            })
        }
        // Translations: "stream_translations" holds {streamId, language, title, content}.
        server.route("GET", "v1/streams/{streamId}/translation") { call ->
            val streamId = call.params.getValue("streamId")
            val language = call.query["language"].orEmpty()
            val found = store.where("stream_translations", "streamId", streamId).firstOrNull { it.get("language")?.asString == language }
                ?: return@route StubServer.error(404, "no $language translation of $streamId")
            StubServer.json(found)
        }
        server.route("POST", "v1/streams/{streamId}/read") { call ->
            val post = store.find("streams", call.params.getValue("streamId"))
                ?: return@route StubServer.error(404, "no post ${call.params["streamId"]}")
            post.addProperty("read", true)
            StubServer.json(JsonObject())
        }
        server.route("POST", "v1/announcements/seen") { call ->
            val sent = call.json().asJsonObject
            val seen = JsonArray()
            sent.getAsJsonArray("announcementIds")?.forEach { id ->
                store.add("announcements_seen", JsonObject().apply { add("announcementId", id); add("classId", sent.get("classId")) })
                seen.add(id)
            }
            StubServer.json(JsonObject().apply { add("seen", seen) })
        }
    }

    private fun emptySubmission(): JsonElement = JsonObject().apply {
        add("submission", JsonObject().apply { addProperty("status", "SUBMISSION_STATUS_CREATED") })
        add("answers", JsonArray())
    }
}
