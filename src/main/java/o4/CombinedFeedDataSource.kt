/*
 * Each load runs in this source's IO coroutine scope. fetch calls the feed API with the section,
 * filter, page, page size and an image cap, then maps each row. Results go to the Paging 2
 * callback, and progress is posted to the state holders. A failed load leaves its callback
 * unanswered and queues a closure that repeats it. retryAllFailed replays the queued closures.
 * invalidate cancels the scope together with the source.
 */
package o4

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import app.school.feed.CombinedFeed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import mapper.LiveFeedMapper
import mathutils.AuthResultFailure
import mathutils.LoadingState
import mathutils.ResourceSuccess
import mathutils.Result
import zenrorex.ZenroRexApi

/**
 * Pages of the combined feed (Paging 2) of one school (sectionId), narrowed to the chosen filter
 * (selectedId) when there is one. Keyed by the count of items loaded: each later page is the page
 * of its size that follows them. refreshState follows the first page, paginationState the later
 * ones, selectedItemFlow the load as a whole; failed loads can be retried.
 */
class CombinedFeedDataSource(
    private val api: ZenroRexApi,
    private val mapper: LiveFeedMapper,
    private val sectionId: Long,
    private val selectedId: Long?
) : PageKeyedDataSource<Int, CombinedFeed>() {

    /**
     * SupervisorJob keeps one failed load from cancelling the other loads in the scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Starts as loading so the screen shows progress before the first result.
     */
    val refreshState = MutableLiveData<Result<Unit?>>(LoadingState(null))
    val paginationState = MutableLiveData<Result<Unit?>>()
    /**
     * Mirrors only the initial load, as a StateFlow for collectors.
     */
    val selectedItemFlow = MutableStateFlow<Result<Unit?>>(LoadingState(null))

    /**
     * Each closure repeats one failed load with its original params and callback.
     */
    private val failed = mutableListOf<() -> Unit>()

    fun retryAllFailed() {
        // The list is copied and cleared under the lock, so each queued retry runs once. A retry
        // that fails again queues itself anew.
        val retries = synchronized(failed) { failed.toList().also { failed.clear() } }
        retries.forEach { it() }
    }

    override fun invalidate() {
        super.invalidate()
        // Cancelling the scope stops the loads still running for a source the pager has dropped.
        scope.cancel()
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, CombinedFeed>) {
        scope.launch {
            refreshState.postValue(LoadingState(null))
            runCatching { fetch(1, params.requestedLoadSize) }
                .onSuccess { (items, more) ->
                    refreshState.postValue(ResourceSuccess(null))
                    selectedItemFlow.value = ResourceSuccess(null)
                    // The next key is the number of items loaded: 60 items give key 60, and a null
                    // key ends paging.
                    callback.onResult(items, null, if (more) items.size else null)
                }
                .onFailure { error ->
                    synchronized(failed) { failed.add { loadInitial(params, callback) } }
                    refreshState.postValue(AuthResultFailure(null, message = error.message))
                    selectedItemFlow.value = AuthResultFailure(null, message = error.message)
                }
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, CombinedFeed>) {
        // Answers with nothing and a null key, so the feed never pages backwards.
        callback.onResult(emptyList(), null)
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, CombinedFeed>) {
        scope.launch {
            paginationState.postValue(LoadingState(null))
            // Converts the item count into a 1-based page. Key 60 with size 20 gives page 4, which
            // holds items 61 to 80.
            runCatching { fetch(params.key / params.requestedLoadSize + 1, params.requestedLoadSize) }
                .onSuccess { (items, more) ->
                    paginationState.postValue(ResourceSuccess(null))
                    // Moves the key past the items just loaded: 60 plus 20 gives 80.
                    callback.onResult(items, if (more) params.key + items.size else null)
                }
                .onFailure { error ->
                    synchronized(failed) { failed.add { loadAfter(params, callback) } }
                    paginationState.postValue(AuthResultFailure(null, message = error.message))
                }
        }
    }

    private suspend fun fetch(page: Int, pageSize: Int): Pair<List<CombinedFeed>, Boolean> {
        val response = api.fetchZenroRex(sectionId, selectedId, page, pageSize, MAX_IMAGES)
        val body = response.body()
        if (!response.isSuccessful || body == null) error("Combined feed page $page failed: ${response.code()}")
        val items = body.feeds.orEmpty().map(mapper::toCombinedFeed)
        val totalPages = body.meta?.totalPages
        // An empty page ends the feed. Without totalPages, paging continues while pages are
        // non-empty; page 3 of totalPages 3 ends it.
        return items to (items.isNotEmpty() && (totalPages == null || page < totalPages))
    }

    private companion object {
        /** Images sent with each post at most. */
        const val MAX_IMAGES = 4
    }
}
