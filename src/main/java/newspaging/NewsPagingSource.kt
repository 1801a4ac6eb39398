/*
 * Paging 3 source keyed by page number. Each load fetches one page of pageSize articles, maps them
 * with the repository's mapper, passes them to onLoaded, and returns them with neighbouring keys.
 */
package newspaging

import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.branelor.media.news.ui.model.NewsUI
import news.remote.NewsArticlesRemoteSource

/**
 * Pages of a news section's articles, from page 1. id is the filter (category) id; a negative id
 * loads every article. Loaded articles are also handed to [onLoaded].
 */
class NewsPagingSource(
    private val repository: NewsArticlesRemoteSource,
    private val config: PagingConfig,
    private val id: Long,
    private val onLoaded: (List<NewsUI>) -> Unit = {}
) : PagingSource<Int, NewsUI>() {

    // Returns the key of the page nearest the anchor. For example, a page with prevKey 2 yields 3,
    // and a first page with nextKey 2 yields 1.
    override fun getRefreshKey(state: PagingState<Int, NewsUI>): Int? =
        state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { page -> page.prevKey?.plus(1) ?: page.nextKey?.minus(1) }
        }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, NewsUI> {
        val page = params.key ?: 1
        return try {
            // takeIf sends null for any id of 0 or below, not just negative ones.
            val response = repository.api.fetchArticles(id.takeIf { it > 0 }, page, config.pageSize)
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                return LoadResult.Error(IllegalStateException("News page $page failed: ${response.code()}"))
            }
            val items = body.articles.orEmpty().map(repository.mapper::toNewsUI)
            // Runs on every successful load, including refreshes, before the page reaches the
            // pager.
            onLoaded(items)
            val totalPages = body.meta?.totalPages
            // Paging stops when a page is empty or reaches totalPages. With totalPages 5, page 5
            // gets a null nextKey.
            LoadResult.Page(
                data = items,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (items.isEmpty() || (totalPages != null && page >= totalPages)) null else page + 1
            )
        } catch (e: Exception) {
            // Network and parsing exceptions become an Error result, which the pager can retry.
            LoadResult.Error(e)
        }
    }
}
