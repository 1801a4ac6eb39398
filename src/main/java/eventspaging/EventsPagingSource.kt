/*
 * Loads events one numbered page at a time from the repository. Each page gets the keys of its
 * neighbours, and any exception becomes an error result.
 */
package eventspaging

import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.events.model.EventItem
import calendar.CalendarRepository

/** Pages of the events list from page 1, on the chosen day (query) and filter (id). */
class EventsPagingSource(
    private val repository: CalendarRepository,
    private val config: PagingConfig,
    private val query: String?,
    private val id: Long?
) : PagingSource<Int, EventItem>() {

    override fun getRefreshKey(state: PagingState<Int, EventItem>): Int? =
        state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { page -> page.prevKey?.plus(1) ?: page.nextKey?.minus(1) }
        }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, EventItem> {
        val page = params.key ?: 1
        return try {
            val (items, more) = repository.fetchEvents(id, query, page, config.pageSize)
            LoadResult.Page(items, if (page == 1) null else page - 1, if (more) page + 1 else null)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
