/*
 * Loads numbered pages of staff members for the paging library, asking the repository for each
 * page and turning its more-pages flag into the next key.
 */
package app.paging.staff

import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.branelor.media.staff.ui.model.StaffMemberUI

/** Pages of the staff directory from page 1, for the chosen category (id) and search query. */
class StaffPagingSource(
    private val repository: StaffRepository,
    private val config: PagingConfig,
    private val id: Long?,
    private val query: String?
) : PagingSource<Int, StaffMemberUI>() {

    /**
     * Recovers the anchor's page from its neighbour keys: a page with prevKey 2 is page 3, or,
     * with no prevKey, one with nextKey 4 is page 3.
     */
    override fun getRefreshKey(state: PagingState<Int, StaffMemberUI>): Int? =
        state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { page -> page.prevKey?.plus(1) ?: page.nextKey?.minus(1) }
        }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, StaffMemberUI> {
        val page = params.key ?: 1
        return try {
            val (items, hasMore) = repository.fetchStaff(id, query, page, config.pageSize)
            // Page 1 gets no previous key, so nothing loads before it, and a false more-pages flag
            // gives no next key, which ends loading.
            LoadResult.Page(items, if (page == 1) null else page - 1, if (hasMore) page + 1 else null)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
