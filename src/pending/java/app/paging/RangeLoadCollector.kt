package app.paging

import app.chat.ViewHelper
import core.LoadRangeCallback
import kotlinx.coroutines.flow.FlowCollector
import mathutils.AuthResultFailure
import mathutils.LoadingState
import mathutils.ResourceSuccess
import mathutils.Result

/**
 * 与数据源子类加载数据进行交互
 */
class RangeLoadCollector(private val source: KeyedDataSource,
                         private val callback: LoadRangeCallback,
                         private val params: ViewHelper) : FlowCollector<Result> {
    override suspend fun emit(result: Result) {
        handleRangeLoadResult(result)
    }
    private suspend fun handleRangeLoadResult(result: Result) {
        when (result) {
            is ResourceSuccess -> {
                // On success, data must be non-null or each !! throws.
                val newItems = source.parseItems(result.data!!)
                val items = source.wrapItems(newItems)
                val pos = source.getItemPosition(result.data!!)
                val key = source.getNextKey(result.data!!)
                // A null key ends paging. Here it is null for a blank key, or for an empty page
                // even when the key is present.
                callback.onResult(pos, if (key.isBlank() || items.isEmpty()) null else key, items)
                val state = ResourceSuccess(Any())
                // Both states are set, so observers of either one see the range result.
                source.apply {
                    initialLoadState.value = state
                    networkState.value = state
                }
            }

            is AuthResultFailure -> {
                // Retry repeats this range load with the same params and callback.
                source.retry = { source.loadRange(params, callback) }
                val state = AuthResultFailure(Any(), result.code, result.message)
                source.apply {
                    initialLoadState.value = state
                    networkState.value = state
                }
            }

            else -> {
                // Any other result marks both states as loading, and retry keeps its previous
                // value.
                val state = LoadingState(Any())
                source.apply {
                    initialLoadState.value = state
                    networkState.value = state
                }
            }
        }
    }
}
