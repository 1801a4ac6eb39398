/*
 * Handles each value from the flow started by loadAfter in the same way as the initial collector,
 * but posts every state to both initialLoadState and networkState. A success is parsed, wrapped
 * and delivered with its next key. An auth failure stores a retry that repeats loadAfter with the
 * same params, so the same page token is asked for again. Any other value, null included, posts
 * loading.
 */
package app.paging

import androidx.paging.PageKeyedDataSource.LoadCallback
import androidx.paging.PageKeyedDataSource.LoadParams
import kotlinx.coroutines.flow.FlowCollector
import mathutils.AuthResultFailure
import mathutils.LoadingState
import mathutils.ResourceSuccess

/**
 * 与数据源子类加载数据进行交互
 */
class RangeLoadCollector<T : Any, D>(private val source: KeyedDataSource<T, D>,
                         private val callback: LoadCallback<String, T>,
                         private val params: LoadParams<String>) : FlowCollector<Any?> {
    override suspend fun emit(result: Any?) {
        handleRangeLoadResult(result)
    }
    @Suppress("UNCHECKED_CAST")
    private suspend fun handleRangeLoadResult(result: Any?) {
        when (result) {
            is ResourceSuccess<*> -> {
                // The data!! call throws if a success carries null data.
                val newItems = source.parseItems(result.data!! as D)
                val items = source.wrapItems(newItems)
                val pos = source.getItemPosition(result.data!! as D)
                val key = source.getNextKey(result.data!! as D)
                // The next key is null when the key is blank or the page had no items, so key "p2"
                // with zero items still ends paging.
                callback.onResult(items, if (key.isBlank() || items.isEmpty()) null else key)
                val state = ResourceSuccess(Any())
                // Both states are posted (the load runs off the main thread), so observers of
                // either one see the range result.
                source.apply {
                    initialLoadState.postValue(state)
                    networkState.postValue(state)
                }
            }

            is AuthResultFailure<*> -> {
                source.retry = { source.loadAfter(params, callback) }
                val state = AuthResultFailure(Any(), result.code, result.message)
                source.apply {
                    initialLoadState.postValue(state)
                    networkState.postValue(state)
                }
            }

            else -> {
                val state = LoadingState(Any())
                source.apply {
                    initialLoadState.postValue(state)
                    networkState.postValue(state)
                }
            }
        }
    }
}
