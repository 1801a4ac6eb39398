/*
 * Pages forms for a searchable list. The factory makes a FormsDataSource for the current query
 * whenever the paging library asks, and posts it so the screen can reach the live source's states
 * and its retry. Each source loads page 1 at the initial size, then one page per loadAfter, and
 * stops at the first page shorter than requested. A failed load keeps a closure that retry()
 * replays.
 */
package datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import app.forms.repository.FormsRepository
import com.branelor.media.formsv2.provider.domain.models.FormV2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import mathutils.AuthResultFailure
import mathutils.LoadingState
import mathutils.ResourceSuccess
import mathutils.Result

/**
 * Builds the forms list's paged sources (Paging 2), each searching for [query]; the newest source
 * is in [sourceLiveData].
 */
class FormsDataSourceFactory(private val repository: FormsRepository) : DataSource.Factory<Int, FormV2>() {
    /**
     * Set with postValue, so reading value right after create() may still return the previous
     * source.
     */
    val sourceLiveData = MutableLiveData<FormsDataSource>()

    /** What the list searches for; a new query takes effect when the current source is invalidated. */
    var query: String = ""

    /**
     * The query is copied into the source here, so a later change reaches only the next source.
     */
    override fun create(): DataSource<Int, FormV2> =
        FormsDataSource(repository, query).also { sourceLiveData.postValue(it) }
}

/**
 * Pages of the school's forms, numbered from 1. [initialLoadState] and [loadState] tell the first
 * and the later loads' progress; a failed load can be repeated with [retry].
 */
class FormsDataSource(
    private val repository: FormsRepository,
    private val query: String,
) : PageKeyedDataSource<Int, FormV2>() {
    val loadState = MutableLiveData<Result<*>>()
    val initialLoadState = MutableLiveData<Result<*>>()

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var retryAction: (() -> Unit)? = null

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, FormV2>) {
        initialLoadState.postValue(LoadingState(null))
        scope.launch {
            when (val result = repository.getForms(1, params.requestedLoadSize, query)) {
                is ResourceSuccess -> {
                    retryAction = null
                    // Counts the first load as pages of PAGE_SIZE. If 90 rows are asked and 90
                    // returned, the next key is 90/30+1 = 4; with 30 it is 2. Fewer rows than
                    // asked give null, which ends the list.
                    val next = if (result.data.size < params.requestedLoadSize) null else params.requestedLoadSize / PAGE_SIZE + 1
                    callback.onResult(result.data, null, next)
                    initialLoadState.postValue(result)
                }
                else -> {
                    retryAction = { loadInitial(params, callback) }
                    // Any result other than ResourceSuccess is posted as an AuthResultFailure.
                    // Other kinds are replaced by AuthResultFailure(null).
                    initialLoadState.postValue(result as? AuthResultFailure ?: AuthResultFailure(null))
                }
            }
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, FormV2>) {
        loadState.postValue(LoadingState(null))
        scope.launch {
            when (val result = repository.getForms(params.key, params.requestedLoadSize, query)) {
                is ResourceSuccess -> {
                    retryAction = null
                    // For example, key 4 with 30 rows asked and 30 returned gives next key 5; with
                    // 12 returned it gives null.
                    callback.onResult(result.data, if (result.data.size < params.requestedLoadSize) null else params.key + 1)
                    loadState.postValue(result)
                }
                else -> {
                    retryAction = { loadAfter(params, callback) }
                    loadState.postValue(result as? AuthResultFailure ?: AuthResultFailure(null))
                }
            }
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, FormV2>) {
        // The list only grows downwards from the first page.
        callback.onResult(emptyList(), null)
    }

    fun retry() {
        retryAction?.let {
            // Cleared before running, so a rerun that fails again stores a fresh closure, and a
            // second retry in the meantime does nothing.
            retryAction = null
            it()
        }
    }

    fun clearCoroutineJobs() = scope.coroutineContext.cancelChildren()

    override fun invalidate() {
        // Cancels this source's running loads before the base invalidation. cancelChildren leaves
        // the scope itself active.
        clearCoroutineJobs()
        super.invalidate()
    }

    companion object {
        const val PAGE_SIZE = 30
    }
}
