// Server stand-in, the main shell's paths: a class's settings (rooms service) and the badges
// service (GraphQL over HTTP at "graphql", live counts on the websocket at "graphql").
// Data file: "class_settings" (objects with "id" = class id and the settings fields) and "badges"
// (an object: class id -> {"stream", "classwork", "messages"}).
package stubs

import com.google.gson.JsonObject

object StartRoutes : Routes {
    override fun register(server: StubServer) {
        server.route("GET", "v1/rooms/classes/{classId}/settings") { call ->
            val settings = server.store.find("class_settings", call.params["classId"]!!)
                ?: return@route StubServer.error(404, "No class ${call.params["classId"]}")
            StubServer.json(JsonObject().apply { add("settings", settings) })
        }
        server.route("POST", "graphql") { call ->
            val request = call.json().asJsonObject
            val query = request.get("query")?.asString.orEmpty()
            val variables = request.getAsJsonObject("variables") ?: JsonObject()
            val badges = server.store.obj("badges") ?: JsonObject().also { server.store.put("badges", it) }
            when {
                query.startsWith("mutation") && query.contains("markSeen") -> {
                    val type = variables.get("type")?.asString.orEmpty()
                    val classId = variables.get("classId")?.takeUnless { it.isJsonNull }?.asString
                    badges.entrySet()
                        .filter { classId == null || it.key == classId }
                        .forEach { (_, counts) -> counts.asJsonObject.addProperty(type, 0) }
                    server.push("graphql", JsonObject().apply {
                        add("payload", JsonObject().apply { add("data", JsonObject().apply { add("badges", badges) }) })
                    }.toString())
                    StubServer.json(JsonObject().apply { add("data", JsonObject().apply { addProperty("markSeen", true) }) })
                }
                query.contains("badges") ->
                    StubServer.json(JsonObject().apply { add("data", JsonObject().apply { add("badges", badges) }) })
                else -> StubServer.error(400, "Unknown operation")
            }
        }
        server.socket("graphql")
    }
}
