/*
 * Loads pages of DiningMenu items for Paging by building a PageRequest flow for each load and
 * taking its first emission. A success becomes a Page whose next key exists only while the
 * response reports more; any other result, or a thrown exception, becomes LoadResult.Error. Each
 * success also publishes its non-null view state to the state flow.
 */
package app.paging2

import kotlinx.coroutines.flow.MutableStateFlow
import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import mathutils.AuthResultFailure
import model.PageResponse
import menus.DiningMenu
import menus.ViewState2
import remote.PageRequest
import repository.DataRepository
import mathutils.ResourceSuccess

class DataPageSource(
    private val repository: DataRepository,
    private val startKey: Long?
) : PagingSource<Int, DiningMenu>() {

    /**
     * Starts as ViewState2(null, null) and changes only when a success carries a different
     * non-null view state.
     */
    val state = MutableStateFlow(ViewState2(null, null))

    // Clé de rafraîchissement déduite de la page la plus proche de la position d'ancrage
    override fun getRefreshKey(state: PagingState<Int, DiningMenu>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val closestPage = state.closestPageToPosition(anchorPosition) ?: return null
        // Example: an anchor in a page with prevKey 2 gives refresh key 3; a first page with no
        // prevKey and nextKey 2 gives 1.
        return closestPage.prevKey?.plus(1)
            ?: closestPage.nextKey?.minus(1)
    }

    // Charge une page depuis le dépôt
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DiningMenu> {
        return try {
            val page = params.key ?: 1
            val pageSize = params.loadSize

            val response = PageRequest(repository, pageSize, startKey, page, 1).flow
            val tracked = response.onEach { res ->
                if (res is ResourceSuccess) {
                    val newState = (res.data as PageResponse).viewState
                    // Éviter les emits inutiles si l'état est le même
                    if (newState != null && state.value != newState) {
                        state.value = newState
                    }
                }
            }
            val result = tracked.map { res ->
                when (res) {
                    is ResourceSuccess -> {
                        val pageResponse = res.data as PageResponse
                        LoadResult.Page<Int, DiningMenu>(
                            pageResponse.items,
                            previousKey(this, page),
                            if (pageResponse.hasMore) page + 1 else null
                        )
                    }
                    else -> LoadResult.Error(IllegalStateException((res as? AuthResultFailure<*>)?.message))
                }
            }

            // first() collects only until one result arrives, so onEach updates the state for that
            // emission before it is mapped.
            result.first()
        } catch (e: Exception) {
            // Any exception while building the load is returned as LoadResult.Error, not thrown.
            LoadResult.Error(e)
        }
    }

    companion object {
        fun previousKey(source: DataPageSource, key: Int): Int? {
            // Key 3 gives 2; key 1 or lower gives null, marking the start of the list.
            return (key.takeIf { it > 1 })?.minus(1)
        }
    }
}
