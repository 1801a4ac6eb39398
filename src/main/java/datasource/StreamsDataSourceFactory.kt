package datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import mathutils.AuthResultFailure
import mathutils.LoadingState
import mathutils.ResourceSuccess
import mathutils.Result
import model.StreamFilter
import model.StreamUI
import streammapper.StreamRepository

/**
 * The class stream's paged source (paging 2) for the selected [filter]; each [create] (after an
 * invalidate) makes a new [Source], published in [sourceLiveData] for its load states.
 */
class StreamsDataSourceFactory(private val repository: StreamRepository) : DataSource.Factory<String, StreamUI>() {

    val sourceLiveData = MutableLiveData<Source>()

    /** The tab whose posts the next source loads. */
    @Volatile
    var filter: StreamFilter = StreamFilter.ALL_POSTS

    override fun create(): DataSource<String, StreamUI> =
        Source(repository, filter).also { sourceLiveData.postValue(it) }

    /**
     * Pages keyed by the service's page token. [initialLoad] and [networkState] hold the state of
     * the first and of later loads ([LoadingState], [ResourceSuccess] with the post count,
     * [AuthResultFailure]); a failed load is loaded again by [retry].
     */
    class Source(private val repository: StreamRepository, private val filter: StreamFilter) :
        PageKeyedDataSource<String, StreamUI>() {

        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        val initialLoad = MutableLiveData<Result<*>>()
        val networkState = MutableLiveData<Result<*>>()

        @Volatile
        private var failed: (() -> Unit)? = null

        override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, StreamUI>) {
            initialLoad.postValue(LoadingState(null))
            scope.launch {
                try {
                    val (posts, next) = repository.getStreams(filter, "", params.requestedLoadSize)
                    failed = null
                    initialLoad.postValue(ResourceSuccess(posts.size))
                    networkState.postValue(ResourceSuccess(posts.size))
                    callback.onResult(posts, null, next.ifEmpty { null })
                } catch (e: java.io.IOException) {
                    failed = { loadInitial(params, callback) }
                    initialLoad.postValue(AuthResultFailure(null, -1, e.message.orEmpty()))
                    networkState.postValue(AuthResultFailure(null, -1, e.message.orEmpty()))
                }
            }
        }

        override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, StreamUI>) {
            networkState.postValue(LoadingState(null))
            scope.launch {
                try {
                    val (posts, next) = repository.getStreams(filter, params.key, params.requestedLoadSize)
                    failed = null
                    networkState.postValue(ResourceSuccess(posts.size))
                    callback.onResult(posts, next.ifEmpty { null })
                } catch (e: java.io.IOException) {
                    failed = { loadAfter(params, callback) }
                    networkState.postValue(AuthResultFailure(null, -1, e.message.orEmpty()))
                }
            }
        }

        override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, StreamUI>) {
            // The newest posts come first: nothing comes before the first page.
            callback.onResult(emptyList(), null)
        }

        fun retry() {
            failed?.let {
                failed = null
                it()
            }
        }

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
