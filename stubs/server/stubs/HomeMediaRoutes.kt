// Server stand-in: the home and media paths (under the platform API base `api/`) of the school service (schools and their sections,
// news, pages, staff, dining, combined feed, events, athletics, live feed), served from the data
// file's collections. Lists are filtered by section and by the request's filter and paged with
// page_no / page_size.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object HomeMediaRoutes : Routes {

    override fun register(server: StubServer) {
        val store = server.store

        server.route("GET", "api/v1/o/{school_id}/secondary_organizations.json") { call ->
            val schoolId = call.params["school_id"]!!
            val schools = store.list("schools").map { it.asJsonObject }
                .filter { !it.has("organization_id") || it.get("organization_id").asString == schoolId }
            StubServer.json(JsonObject().apply {
                add("secondary_organizations", JsonArray().apply { schools.forEach(::add) })
                add("parent_organization_feature_flags", store.obj("parent_organization_feature_flags") ?: JsonObject())
            })
        }

        server.route("GET", "api/v1/o/{school_id}/home_feed.json") { call ->
            val feed = store.where("home_feeds", "school_id", call.params["school_id"]!!).firstOrNull()
            feed?.let { StubServer.json(it) } ?: StubServer.error(404, "No home feed for this school")
        }

        server.route("GET", "api/v2/s/{section_id}/athletics_scores.json") { call ->
            val filterIds = call.query["filter_ids"].orEmpty().trim('[', ']').split(',').filter { it.isNotBlank() }
            val day = call.query["filter"].orEmpty()
            val scores = store.where("athletics_scores", "section_id", call.params["section_id"]!!)
                .filter { filterIds.isEmpty() || it.get("filter_id")?.asString in filterIds }
                .filter { day.isEmpty() || it.get("recorded_at")?.asString.orEmpty().startsWith(day) }
            val pageSize = call.query["page_size"]?.toIntOrNull()?.takeIf { it > 0 } ?: 20
            val page = call.query["page_no"]?.toIntOrNull()?.takeIf { it > 0 } ?: 1
            StubServer.json(JsonObject().apply {
                add("scores", JsonArray().apply { scores.drop((page - 1) * pageSize).take(pageSize).forEach(::add) })
                addProperty("total_pages", maxOf(1, (scores.size + pageSize - 1) / pageSize))
            })
        }

        server.route("GET", "api/v1/o/{school_id}/s/{section_id}/pages.json") { call ->
            val pages = store.where("pages", "section_id", call.params["section_id"]!!)
            StubServer.json(JsonObject().apply { add("pages", JsonArray().apply { pages.forEach(::add) }) })
        }

        listed(server, "articles.json", "articles", "articles", filterKey = "category_id")
        listed(server, "staff_members.json", "staff_members", "staff_members", filterKey = "category_id") { item, call ->
            val query = call.query["query"].orEmpty().trim()
            query.isEmpty() || listOf("first_name", "last_name", "department", "title")
                .any { item.get(it)?.asString.orEmpty().contains(query, ignoreCase = true) }
        }
        listed(server, "menus.json", "menus", "menus", filterKey = "query_id")
        listed(server, "combined_feeds.json", "combined_feeds", "feeds", filterKey = "filter_id")
        listed(server, "events.json", "events", "events", filterKey = "category_id") { item, call ->
            val date = call.query["date"].orEmpty()
            date.isEmpty() || item.get("formatted_start")?.asString.orEmpty().startsWith(date)
        }
        listed(server, "live_feeds.json", "live_feeds", "live_feeds", filterKey = "filter_id")
    }

    /**
     * GET api/v2/s/{section_id}/<file>: the items of [collection] of that section, the ones of the
     * requested filter_id only (matched on [filterKey]) and those [accept] keeps, one page of them
     * under [key] with meta.total_pages (dining also gets its queries and disclaimer).
     */
    private fun listed(
        server: StubServer,
        file: String,
        collection: String,
        key: String,
        filterKey: String,
        accept: (JsonObject, StubServer.Call) -> Boolean = { _, _ -> true }
    ) = server.route("GET", "api/v2/s/{section_id}/$file") { call ->
        val sectionId = call.params["section_id"]!!
        val filterId = call.query["filter_id"].orEmpty()
        val items = server.store.where(collection, "section_id", sectionId)
            .filter { filterId.isEmpty() || it.get(filterKey)?.asString == filterId }
            .filter { accept(it, call) }
        val pageSize = call.query["page_size"]?.toIntOrNull()?.takeIf { it > 0 } ?: 20
        val page = call.query["page_no"]?.toIntOrNull()?.takeIf { it > 0 } ?: 1
        val totalPages = maxOf(1, (items.size + pageSize - 1) / pageSize)
        StubServer.json(JsonObject().apply {
            add(key, JsonArray().apply { items.drop((page - 1) * pageSize).take(pageSize).forEach(::add) })
            add("meta", JsonObject().apply {
                addProperty("total_pages", totalPages)
                addProperty("current_page", page)
                if (collection == "menus") {
                    add("queries", JsonArray().apply { server.store.where("menu_queries", "section_id", sectionId).forEach(::add) })
                    server.store.obj("dining_disclaimer")?.let { add("disclaimer", it) }
                }
            })
        })
    }
}
