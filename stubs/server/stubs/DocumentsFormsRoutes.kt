// Server stand-in: the documents paths of the school service. A section's documents live under the
// platform API base `api/` (folders in "documents_folders" with `parent_id`, files in
// "documents_files" with `folder_id`); a class's drive lives on the files service base `files/`
// ("inodes" with `parent_id`, `mime_group` "dir" for directories; "classes" for the classes).
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object DocumentsFormsRoutes : Routes {

    override fun register(server: StubServer) {
        val store = server.store
        val documents = "api/v1/o/{school_id}/s/{section_id}/documents"

        fun files(folderId: String?): List<JsonObject> =
            store.list("documents_files").map { it.asJsonObject }.filter { it.get("folder_id")?.asString == folderId }

        fun subFolders(folderId: String?): List<JsonObject> =
            store.list("documents_folders").map { it.asJsonObject }.filter { it.get("parent_id")?.asString == folderId }

        fun folder(item: JsonObject, withContent: Boolean): JsonObject {
            val id = item.get("id").asString
            return JsonObject().apply {
                addProperty("id", id)
                addProperty("folder_name", item.get("folder_name")?.asString)
                addProperty("items_count", (subFolders(id).size + files(id).size).toString())
                if (withContent) {
                    add("folders", JsonArray().apply { subFolders(id).forEach { add(folder(it, false)) } })
                    add("assets", JsonArray().apply { files(id).forEach(::add) })
                }
            }
        }

        server.route("GET", "$documents.json") { _ ->
            StubServer.json(JsonObject().apply {
                add("folders", JsonArray().apply { subFolders(null).forEach { add(folder(it, false)) } })
                add("assets", JsonArray().apply { files(null).forEach(::add) })
            })
        }

        server.route("GET", "$documents/folders/{folder_id}") { call ->
            val id = call.params["folder_id"]!!.removeSuffix(".json")
            val item = store.find("documents_folders", id) ?: return@route StubServer.error(404, "no folder $id")
            StubServer.json(JsonObject().apply { add("folder", folder(item, true)) })
        }

        server.route("GET", "$documents/search.json") { call ->
            val query = call.query["query"].orEmpty()
            val found = store.list("documents_files").map { it.asJsonObject }
                .filter { it.get("file_name")?.asString.orEmpty().contains(query, ignoreCase = true) }
            StubServer.json(JsonObject().apply { add("results", JsonArray().apply { found.forEach(::add) }) })
        }

        fun inodes(parentId: String): List<JsonObject> =
            store.where("inodes", "parent_id", parentId)

        server.route("GET", "files/classes/{class_id}") { call ->
            val id = call.params["class_id"]!!
            if (store.find("classes", id) == null) StubServer.error(404, "no class $id") else StubServer.json(JsonObject())
        }

        server.route("GET", "files/inodes/{id}") { call ->
            val id = call.params["id"]!!
            // A section's document is a file of the files service too.
            val file = store.find("documents_files", id)?.let { item ->
                item.deepCopy().apply { addProperty("name", item.get("file_name")?.asString); addProperty("extension", item.get("file_extension")?.asString) }
            }
            StubServer.json(store.find("inodes", id) ?: file ?: return@route StubServer.error(404, "no inode $id"))
        }

        server.route("GET", "files/directories/{id}") { call ->
            val id = call.params["id"]!!
            val directory = store.find("inodes", id) ?: store.find("classes", id)
                ?: return@route StubServer.error(404, "no directory $id")
            val children = inodes(id)
            StubServer.json(JsonObject().apply {
                addProperty("id", id)
                addProperty("filename", directory.get("name")?.asString)
                add("directories", JsonArray().apply { children.filter { it.get("mime_group")?.asString == "dir" }.forEach(::add) })
                add("files", JsonArray().apply { children.filter { it.get("mime_group")?.asString != "dir" }.forEach(::add) })
                add("path", JsonArray())
            })
        }

        server.route("GET", "files/directories/{id}/search") { call ->
            val query = call.query["query"].orEmpty()
            val found = inodes(call.params["id"]!!).filter { it.get("name")?.asString.orEmpty().contains(query, ignoreCase = true) }
            StubServer.json(JsonObject().apply { add("inodes", JsonArray().apply { found.forEach(::add) }) })
        }
    
        fun resource(type: String, item: JsonObject, vararg skip: String) = JsonObject().apply {
            addProperty("type", type)
            addProperty("id", item.get("id").asString)
            add("attributes", JsonObject().apply {
                item.entrySet().filter { it.key != "id" && it.key !in skip }.forEach { (k, v) -> add(k, v) }
            })
        }

        fun form(item: JsonObject) = resource("forms", item).apply {
            val elements = store.where("form_elements", "form_id", item.get("id").asString)
            add("relationships", JsonObject().apply {
                add("form_elements", JsonObject().apply {
                    add("data", JsonArray().apply {
                        elements.forEach { add(JsonObject().apply { addProperty("type", "form_elements"); addProperty("id", it.get("id").asString) }) }
                    })
                })
            })
        }

        server.route("GET", "api/v2/forms") { call ->
            val search = call.query["filter[search]"].orEmpty()
            val size = call.query["page[size]"]?.toIntOrNull() ?: 30
            val page = call.query["page[number]"]?.toIntOrNull() ?: 1
            val found = store.list("forms").map { it.asJsonObject }
                .filter { it.get("name")?.asString.orEmpty().contains(search, ignoreCase = true) }
            val shown = found.drop((page - 1) * size).take(size)
            StubServer.json(JsonObject().apply { add("data", JsonArray().apply { shown.forEach { add(form(it)) } }) })
        }

        server.route("GET", "api/v2/forms/{id}") { call ->
            val item = store.find("forms", call.params["id"]!!) ?: return@route StubServer.error(404, "no form")
            StubServer.json(JsonObject().apply {
                add("data", form(item))
                add("included", JsonArray().apply {
                    store.where("form_elements", "form_id", item.get("id").asString).forEach { add(resource("form_elements", it, "form_id")) }
                })
            })
        }

        server.route("GET", "api/v2/brands/{id}") { call ->
            val brand = store.find("brands", call.params["id"]!!) ?: return@route StubServer.error(404, "no brand")
            StubServer.json(JsonObject().apply { add("data", resource("brands", brand)) })
        }

        server.route("POST", "api/v2/forms/{id}/submissions") { call ->
            val submission = JsonObject().apply {
                addProperty("form_id", call.params["id"])
                addProperty("context_id", call.query["context_id"])
                add("answers", call.json().asJsonObject.getAsJsonObject("data").getAsJsonObject("attributes").get("answers"))
            }
            StubServer.json(store.add("form_submissions", submission), 201)
        }
    
        server.route("POST", "api/v2/forms/{form_id}/email_verifications") { call ->
            val email = call.json().asJsonObject.getAsJsonObject("data").get("email").asString
            val code = (100000..999999).random().toString()
            store.add("email_codes", JsonObject().apply {
                addProperty("email", email)
                addProperty("form_id", call.params["form_id"])
                addProperty("code", code)
            })
            StubServer.json(JsonObject().apply { addProperty("success", true) })
        }

        server.route("POST", "api/v2/email_verifications/verify") { call ->
            val data = call.json().asJsonObject.getAsJsonObject("data")
            val latest = store.where("email_codes", "email", data.get("email").asString).lastOrNull()
            val success = latest != null && latest.get("code").asString == data.get("code")?.asString
            StubServer.json(JsonObject().apply { addProperty("success", success) })
        }

        // Forms v1: a section's form under "form"; its answers ({"section": {"properties": ...}}) are kept.
        server.route("GET", "api/v1/forms/{id}") { call ->
            val item = store.find("v1_forms", call.params["id"]!!) ?: return@route StubServer.error(404, "no form")
            StubServer.json(JsonObject().apply { add("form", item) })
        }

        server.route("POST", "api/v1/forms/{id}/submissions") { call ->
            store.add("v1_form_submissions", JsonObject().apply {
                addProperty("form_id", call.params["id"])
                add("properties", call.json().asJsonObject.getAsJsonObject("section").get("properties"))
            })
            StubServer.json(JsonObject().apply { addProperty("success", true) })
        }
    }
}
