// Server stand-in, the main shell's paths: a class's settings (rooms service), the push-notification
// groups and the school app (platform), and the badges service (GraphQL over HTTP at "graphql", live
// counts on the websocket at "graphql").
// Data file: "class_settings" (objects with "id" = class id and the settings fields), "badges" (an
// object: class id -> {"stream", "classwork", "messages"}), "notification_groups" (objects with
// "id", "name", "section_id", "subscribed"), "school_app" (an object: "id", "name", "language");
// what the app subscribes is stored in "subscriptions".
package stubs

import com.google.gson.JsonObject

object StartRoutes : Routes {
    override fun register(server: StubServer) {
        server.route("GET", "rooms/v1/rooms/classes/{classId}/settings") { call ->
            val settings = server.store.find("class_settings", call.params["classId"]!!)
                ?: return@route StubServer.error(404, "No class ${call.params["classId"]}")
            StubServer.json(JsonObject().apply { add("settings", settings) })
        }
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
        server.route("GET", "api/v1/o/{school_id}/notification_groups.json") { _ ->
            StubServer.json(server.store.list("notification_groups"))
        }
        server.route("POST", "api/v1/o/{school_id}/notification_groups/{group_id}/subscription.json") { call ->
            val groupId = call.params["group_id"]!!
            val request = call.json().asJsonObject
            val group = server.store.update("notification_groups", groupId, JsonObject().apply {
                add("subscribed", request.get("subscribed"))
            }) ?: return@route StubServer.error(404, "No group $groupId")
            server.store.add("subscriptions", request.deepCopy().apply { addProperty("group_id", groupId) })
            StubServer.json(group)
        }
        server.route("GET", "api/v1/o/{school_id}/application.json") { _ ->
            server.store.obj("school_app")?.let { StubServer.json(it) } ?: StubServer.error(404, "No school app")
        }
    }
}
