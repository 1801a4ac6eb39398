package app.assignments

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import app.classwork.ClassworkItemUI
import classwork.ClassworkRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import mathutils.AuthResultFailure
import mathutils.LoadingState
import mathutils.ResourceSuccess
import mathutils.Result

/**
 * The classwork list's paged source (paging 2): each [create] makes a new [Source] (after an
 * invalidate), published in [sourceLiveData] so the view model can follow its load states.
 */
class AssignmentsDataSourceFactory(val repository: ClassworkRepository) : DataSource.Factory<String, ClassworkItemUI>() {

    val sourceLiveData = MutableLiveData<Source>()

    override fun create(): DataSource<String, ClassworkItemUI> =
        Source(repository).also { sourceLiveData.postValue(it) }

    /**
     * Pages keyed by the service's page token. [initialLoad] and [networkState] hold the state of
     * the first and of later loads: [LoadingState], [ResourceSuccess] (with the row count) or
     * [AuthResultFailure] (a failed load can be retried with [retryAllFailed]).
     */
    class Source(private val repository: ClassworkRepository) : PageKeyedDataSource<String, ClassworkItemUI>() {

        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        val initialLoad = MutableLiveData<Result<*>>()
        val networkState = MutableLiveData<Result<*>>()

        @Volatile
        private var failed: (() -> Unit)? = null

        override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, ClassworkItemUI>) {
            initialLoad.postValue(LoadingState(null))
            scope.launch {
                try {
                    val page = repository.loadPage("", params.requestedLoadSize)
                    failed = null
                    initialLoad.postValue(ResourceSuccess(page.items.size))
                    networkState.postValue(ResourceSuccess(page.items.size))
                    callback.onResult(page.items, null, page.nextPageToken.ifEmpty { null })
                } catch (e: java.io.IOException) {
                    failed = { loadInitial(params, callback) }
                    initialLoad.postValue(AuthResultFailure(null, -1, e.message.orEmpty()))
                    networkState.postValue(AuthResultFailure(null, -1, e.message.orEmpty()))
                }
            }
        }

        override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, ClassworkItemUI>) {
            networkState.postValue(LoadingState(null))
            scope.launch {
                try {
                    val page = repository.loadPage(params.key, params.requestedLoadSize)
                    failed = null
                    networkState.postValue(ResourceSuccess(page.items.size))
                    callback.onResult(page.items, page.nextPageToken.ifEmpty { null })
                } catch (e: java.io.IOException) {
                    failed = { loadAfter(params, callback) }
                    networkState.postValue(AuthResultFailure(null, -1, e.message.orEmpty()))
                }
            }
        }

        override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, ClassworkItemUI>) {
            // Pages are only appended: nothing comes before the first page.
            callback.onResult(emptyList(), null)
        }

        fun retryAllFailed() {
            failed?.let {
                failed = null
                it()
            }
        }

        fun retry() = retryAllFailed()

        /** Stops the loads in flight. */
        fun clear() {
            scope.cancel()
        }

        override fun invalidate() {
            clear()
            super.invalidate()
        }
    }
}
