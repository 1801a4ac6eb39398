/*
 * Loads the live feed page by page from the API and maps each entry with LiveFeedMapper. Progress
 * goes into two LiveData fields: refreshState for page 1 and networkState for later pages. fetch
 * decides whether more pages follow, and the load methods turn that into the next key or null, and
 * into LOADED or NO_MORE_FETCHING. Any exception becomes FAILED and leaves a closure that retry()
 * replays.
 */
package datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import app.school.feed.CombinedFeed
import com.branelor.app.livefeed.ui.RefreshState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import livefeed.LiveFeedApi
import mapper.LiveFeedMapper

/**
 * Pages of the live feed (Paging 2), keyed by page number from 1. refreshState follows the first
 * page, networkState the later ones; a failed load can be retried.
 */
class LiveFeedDataSource(
    private val api: LiveFeedApi,
    private val mapper: LiveFeedMapper,
    private val filterId: Long?
) : PageKeyedDataSource<Int, CombinedFeed>() {

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    val refreshState = MutableLiveData(RefreshState.INITIAL_STATE)
    val networkState = MutableLiveData<RefreshState>()

    private var retryLoad: (() -> Unit)? = null

    fun retry() {
        // Cleared before invoking, so a rerun that fails again stores a fresh closure.
        retryLoad?.also { retryLoad = null }?.invoke()
    }

    /**
     * Cancels the scope's own job, not just its children, so any later launch from this source,
     * retries included, never runs its body.
     */
    fun clearCoroutineJobs() = scope.cancel()

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, CombinedFeed>) {
        scope.launch {
            refreshState.postValue(RefreshState.INITIAL_STATE)
            // runCatching catches every Throwable from the request, the mapping or the check in
            // fetch, so each of these ends in FAILED.
            runCatching { fetch(1, params.requestedLoadSize) }
                .onSuccess { (items, more) ->
                    refreshState.postValue(if (more) RefreshState.LOADED else RefreshState.NO_MORE_FETCHING)
                    callback.onResult(items, null, if (more) 2 else null)
                }
                .onFailure {
                    retryLoad = { loadInitial(params, callback) }
                    refreshState.postValue(RefreshState.FAILED)
                }
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, CombinedFeed>) {
        callback.onResult(emptyList(), null)
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, CombinedFeed>) {
        scope.launch {
            networkState.postValue(RefreshState.LOADING_MORE)
            runCatching { fetch(params.key, params.requestedLoadSize) }
                .onSuccess { (items, more) ->
                    networkState.postValue(if (more) RefreshState.LOADED else RefreshState.NO_MORE_FETCHING)
                    // For example, key 3 with more pages to come gives next key 4; otherwise null
                    // ends the list.
                    callback.onResult(items, if (more) params.key + 1 else null)
                }
                .onFailure {
                    retryLoad = { loadAfter(params, callback) }
                    networkState.postValue(RefreshState.FAILED)
                }
        }
    }

    private suspend fun fetch(page: Int, pageSize: Int): Pair<List<CombinedFeed>, Boolean> {
        val response = api.fetchLiveFeeds(filterId, page, pageSize)
        val body = response.body()
        if (!response.isSuccessful || body == null) error("Live feed page $page failed: ${response.code()}")
        // A null feed list is treated as empty.
        val items = body.liveFeeds.orEmpty().map(mapper::toCombinedFeed)
        val totalPages = body.meta?.totalPages
        // More pages follow only if this page had items and its number is below totalPages, or
        // totalPages is absent. Page 2 of 3 gives true, page 3 of 3 gives false, and an empty page
        // always gives false.
        return items to (items.isNotEmpty() && (totalPages == null || page < totalPages))
    }
}
