/*
 * Fetches one menus page and maps it into a PageResponse; any failure is thrown, for PageRequest's
 * retry loop to catch.
 */
package repository

import dining.DiningApi
import mapper.DiningMapper
import model.PageResponse

/** Reads pages of a dining section's menus (menuId is the chosen menu filter). */
class DataRepository(val api: DiningApi, val mapper: DiningMapper) {

    suspend fun fetchMenus(menuId: Long?, page: Int, pageSize: Int): PageResponse {
        val response = api.fetchMenus(menuId, page, pageSize)
        val body = response.body()
        // error throws IllegalStateException, which PageRequest counts as a failed attempt.
        if (!response.isSuccessful || body == null) error("Menus page $page failed: ${response.code()}")
        val items = body.menus.orEmpty().map(mapper::toDiningMenu)
        val totalPages = body.meta?.totalPages
        // The third value says whether more pages follow. For example, page 2 of 3 gives true,
        // page 3 of 3 gives false, and an empty page gives false even if the total is unknown.
        return PageResponse(
            items,
            mapper.toViewState(body.meta?.disclaimer),
            items.isNotEmpty() && (totalPages == null || page < totalPages)
        )
    }
}
