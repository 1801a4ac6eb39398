package app.paging

import core.LoadInitialCallback
import kotlinx.coroutines.flow.FlowCollector
import load.LoadParams
import mathutils.AuthResultFailure
import mathutils.LoadingState
import mathutils.ResourceSuccess
import mathutils.Result

class InitialLoadCollector(private val source: KeyedDataSource,
                           private val callback: LoadInitialCallback,
                           private val params: LoadParams) : FlowCollector<Result> {
    override suspend fun emit(value: Result) {
        handleInitialLoadResult(value)
    }

    private suspend fun handleInitialLoadResult(result: Result) {
        when (result) {
            is ResourceSuccess -> {
                // Success clears any pending retry.
                source.retry = null
                // On success, data must be non-null or the !! throws.
                val newItems = source.parseItems(result.data!!)
                val items = source.wrapItems(newItems)
                val nextKey = source.getNextKey(result.data!!)
                // A blank key is passed on as null, which marks that there is no next page.
                callback.onResult(if (nextKey.isBlank()) null else nextKey, items)
                source.initialLoadState.value = ResourceSuccess(Any())
            }

            is AuthResultFailure -> {
                // Retry reruns the same initial load with the original params and callback.
                source.retry = { source.loadInitial(params, callback) }
                val state = AuthResultFailure(Any(), result.code, result.message)
                source.initialLoadState.value = state
            }

            else -> {
                // Any other result counts as loading, and retry keeps its previous value.
                source.initialLoadState.value = LoadingState(Any())
            }
        }
    }
}
