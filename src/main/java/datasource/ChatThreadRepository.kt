package datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import app.chat.MessagesThreadRepository
import com.branelor.attachments.provider.domain.Attachment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import mathutils.LoadingState
import mathutils.ResourceSuccess
import mathutils.Result

/**
 * The files of the thread [chatThreadId] (all attachments screen), paged from the chat service:
 * makes one source per load, [reload] starts over.
 */
class ChatThreadRepository(private val repository: MessagesThreadRepository) : DataSource.Factory<String, Attachment>() {

    var chatThreadId: String = ""

    val sourceLiveData = MutableLiveData<ThreadAttachmentsSource>()

    override fun create(): DataSource<String, Attachment> =
        ThreadAttachmentsSource(repository, chatThreadId).also { sourceLiveData.postValue(it) }

    fun getLatestSource(): ThreadAttachmentsSource? = sourceLiveData.value

    /** Loads the thread's files again from the first page. */
    fun reload() = invalidate()

    fun refresh() = invalidate()

    fun retry() = getLatestSource()?.retry()

    fun invalidate() = getLatestSource()?.invalidate()
}

/** One load of a thread's files; [resourceState] tells each page's load, [refreshState] the first page's. */
class ThreadAttachmentsSource(private val repository: MessagesThreadRepository, private val threadId: String) :
    PageKeyedDataSource<String, Attachment>() {

    val resourceState = MutableLiveData<Result<*>>()
    val refreshState = MutableLiveData<Result<*>>()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The load that failed last, to run again on [retry]. */
    private var failed: (() -> Unit)? = null

    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, Attachment>) {
        refreshState.postValue(LoadingState(null))
        load(null, params.requestedLoadSize, { loadInitial(params, callback) }) { files, next ->
            callback.onResult(files, null, next)
            refreshState.postValue(ResourceSuccess(files))
        }
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, Attachment>) {
        load(params.key, params.requestedLoadSize, { loadAfter(params, callback) }) { files, next -> callback.onResult(files, next) }
    }

    // The first page is the newest: nothing comes before it
    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, Attachment>) = Unit

    private fun load(pageToken: String?, size: Int, again: () -> Unit, deliver: (List<Attachment>, String?) -> Unit) {
        resourceState.postValue(LoadingState(null))
        scope.launch {
            val result = repository.threadAttachments(threadId, pageToken, size)
            resourceState.postValue(result)
            if (result is ResourceSuccess) {
                failed = null
                deliver(result.data.first, result.data.second)
            } else {
                if (pageToken == null) refreshState.postValue(result)
                failed = again
            }
        }
    }

    /** Runs the load that failed again. */
    fun retry() {
        failed?.let { failed = null; it() }
    }

    fun refresh() = invalidate()

    fun clearCoroutineJobs() = scope.coroutineContext.cancelChildren()
}
