/*
 * Turns each value from a subclass's first-page flow into a paging result and a posted
 * initial-load state. A success is parsed, wrapped and handed to the callback with its next key.
 * An auth failure stores a retry that repeats loadInitial with the same params and callback. Any
 * other value, null included, posts loading.
 */
package app.paging

import androidx.paging.PageKeyedDataSource.LoadInitialCallback
import androidx.paging.PageKeyedDataSource.LoadInitialParams
import kotlinx.coroutines.flow.FlowCollector
import mathutils.AuthResultFailure
import mathutils.LoadingState
import mathutils.ResourceSuccess

class InitialLoadCollector<T : Any, D>(private val source: KeyedDataSource<T, D>,
                           private val callback: LoadInitialCallback<String, T>,
                           private val params: LoadInitialParams<String>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        handleInitialLoadResult(value)
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun handleInitialLoadResult(result: Any?) {
        when (result) {
            is ResourceSuccess<*> -> {
                // Success drops any retry left by an earlier failure.
                source.retry = null
                val newItems = source.parseItems(result.data!! as D)
                val items = source.wrapItems(newItems)
                val nextKey = source.getNextKey(result.data!! as D)
                // A blank key such as "" becomes null, so paging asks for no further page.
                callback.onResult(items, null, if (nextKey.isBlank()) null else nextKey)
                // The load runs off the main thread: the states are posted.
                source.initialLoadState.postValue(ResourceSuccess(Any()))
            }

            is AuthResultFailure<*> -> {
                source.retry = { source.loadInitial(params, callback) }
                val state = AuthResultFailure(Any(), result.code, result.message)
                source.initialLoadState.postValue(state)
            }

            else -> {
                source.initialLoadState.postValue(LoadingState(Any()))
            }
        }
    }
}
