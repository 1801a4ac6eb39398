/*
 * Loads the notifications feed on an IO coroutine scope. Both loads ask the mapper for a 1-based
 * page, pass the items to Paging's callback, and post their state to LiveData. On failure they
 * store a lambda that retry() runs. clearCoroutineJobs ends this source.
 */
package datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.branelor.app.livefeed.ui.RefreshState
import com.branelor.media.notifications.provider.repository.models.NotificationResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import notificationsdata.NotificationsMapper

/**
 * Pages of the notifications feed (Paging 2), keyed by the count of items loaded: each later page
 * is the page of its size that follows them. initialLoad follows the first page, networkState the
 * later ones; a failed load can be retried.
 */
class NotificationsDataSource(
    private val mapper: NotificationsMapper
) : PageKeyedDataSource<Int, NotificationResponse>() {

    /**
     * SupervisorJob keeps one failed load from cancelling the others. Values are posted with
     * postValue because these coroutines run off the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    val initialLoad = MutableLiveData(RefreshState.INITIAL_STATE)
    val networkState = MutableLiveData<RefreshState>()

    private var retryLoad: (() -> Unit)? = null

    fun retry() {
        // The slot is cleared before invoking, so one failure is retried at most once. A new
        // failure stores a fresh lambda.
        retryLoad?.also { retryLoad = null }?.invoke()
    }

    fun clearCoroutineJobs() {
        scope.cancel()
        // After cancel, launches on this scope no longer run. The source is therefore invalidated,
        // so Paging asks its factory for a new one.
        invalidate()
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, NotificationResponse>) {
        scope.launch {
            initialLoad.postValue(RefreshState.INITIAL_STATE)
            runCatching { mapper.loadPage(1, params.requestedLoadSize) }
                .onSuccess { (items, more) ->
                    initialLoad.postValue(if (more) RefreshState.LOADED else RefreshState.NO_MORE_FETCHING)
                    // There is no previous key, since loadBefore loads nothing. The next key is
                    // the item count: 20 items with more gives key 20. A null key ends paging.
                    callback.onResult(items, null, if (more) items.size else null)
                }
                .onFailure {
                    retryLoad = { loadInitial(params, callback) }
                    initialLoad.postValue(RefreshState.FAILED)
                }
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, NotificationResponse>) {
        callback.onResult(emptyList(), null)
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, NotificationResponse>) {
        scope.launch {
            networkState.postValue(RefreshState.LOADING_MORE)
            // The key counts the items loaded so far: key 40 with page size 20 gives page 3.
            runCatching { mapper.loadPage(params.key / params.requestedLoadSize + 1, params.requestedLoadSize) }
                .onSuccess { (items, more) ->
                    networkState.postValue(if (more) RefreshState.LOADED else RefreshState.NO_MORE_FETCHING)
                    callback.onResult(items, if (more) params.key + items.size else null)
                }
                .onFailure {
                    retryLoad = { loadAfter(params, callback) }
                    networkState.postValue(RefreshState.FAILED)
                }
        }
    }
}
