/*
 * Offers positional paging whose loads run as coroutines in a scope on Dispatchers.Default, and
 * invalidate cancels that scope, after which new launches no longer run. loadInitial and loadRange
 * each ask the subclass's loadPageFlow for a flow and collect it with a collector that receives
 * this source. Callers observe loads through the LiveData fields and the refresh flow.
 */
package app.paging

import androidx.lifecycle.MutableLiveData
import app.chat.ViewHelper
import core.DataSource
import core.LoadInitialCallback
import core.LoadRangeCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import load.LoadParams
import mathutils.LoadingState

abstract class PositionalDataSource() : DataSource() {
    private val job = SupervisorJob()
    /**
     * The SupervisorJob keeps one failed load from cancelling the other loads in the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default + job)
    var retry: (() -> Unit)? = null
    val initialLoadState: MutableLiveData<Any?> = MutableLiveData() // 首次加载状态
    val networkState: MutableLiveData<Any?> = MutableLiveData()     // 网络状态
    private val refreshStateFlow = MutableStateFlow(LoadingState(Any()))
    val refreshStateFlowView = refreshStateFlow
    val initialLoadStateView = initialLoadState
    val networkStateView = networkState

    override fun invalidate() {
        super.invalidate()
        scope.cancel()
    }

    override fun loadInitial(params: LoadParams, callback: LoadInitialCallback) {
        scope.launch(Dispatchers.Default) {
            // The key must be an Int; a null key or any other type makes the cast throw inside the
            // coroutine.
            val pageNum = params.key as Int
            val pageSize = params.requestedLoadSize
            loadPageFlow(pageNum, pageSize)
                .collect(PositionalInitialCollector(this@PositionalDataSource, callback, params))
        }
    }

    abstract fun loadPageFlow(pageNum: Int, pageSize: Int): Flow<Any?>
    abstract fun parseItems(data: Any): List<Any?>
    abstract fun getItemPosition(data: Any): Int
    abstract fun getItemCount(data: Any): Int
    override fun loadBefore(params: LoadParams, callback: LoadInitialCallback) {
    }

    override fun loadRange(params: ViewHelper, callback: LoadRangeCallback) {
        // The page number is always 1, and pageSize uses integer division, so kind 30 gives 10 and
        // kind 2 gives 0.
        val pageNum = 1
        val pageSize = params.kind / 3
        scope.launch {
            loadPageFlow(pageNum, pageSize)
                .collect(PositionalRangeCollector(params, callback, this@PositionalDataSource))
        }
    }
}
