// Server stand-in: the rooms paths of the school service (assessments, class info, classwork,
// submissions, streams), served from the data file's collections and storing what the app sends.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

object RoomsRoutes : Routes {

    override fun register(server: StubServer) {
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
    }

    private fun emptySubmission(): JsonElement = JsonObject().apply {
        add("submission", JsonObject().apply { addProperty("status", "SUBMISSION_STATUS_CREATED") })
        add("answers", JsonArray())
    }
}
