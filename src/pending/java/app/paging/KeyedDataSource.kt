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
import kotlinx.coroutines.launch
import load.LoadParams
import mathutils.Result

abstract class KeyedDataSource : DataSource() {
    private val job = SupervisorJob()
    /**
     * SupervisorJob keeps one failed load from cancelling the other loads in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default + job)
    var retry: (() -> Unit)? = null     // 用于重试操作
    val initialLoadState = MutableLiveData<Any?>()  // 首次加载状态
    val networkState = MutableLiveData<Any?>()      // 网络状态
    val initialLoadStateView = initialLoadState
    val networkStateView = networkState

    override fun invalidate() {
        super.invalidate()
        // A cancelled scope stays cancelled: running collections stop and loads launched
        // afterwards never run.
        scope.cancel()
    }

    override fun loadInitial(params: LoadParams, callback: LoadInitialCallback) {
        scope.launch(Dispatchers.Default) {
            // The initial key must be a String; any other type makes this cast throw.
            val firstKey = params.key as String
            val pageSize = params.requestedLoadSize
            loadPageFlow(pageSize, firstKey)
                .collect(InitialLoadCollector(this@KeyedDataSource, callback, params))
        }
    }

    override fun loadBefore(params: LoadParams, callback: LoadInitialCallback) { }

    override fun loadRange(params: ViewHelper, callback: LoadRangeCallback) {
        val pageNum = 20
        val pageToken = ""
        scope.launch(Dispatchers.Default) {
            // Range loads take no paging values from params; they always request 20 items with a
            // fixed token.
            loadPageFlow(pageNum, pageToken)
                .collect(RangeLoadCollector(this@KeyedDataSource, callback, params))
        }
    }

    /**
     * 从与数据源子类中加载数据
     */
    abstract fun loadPageFlow(pageSize: Int, firstKey: String): Flow<Result>
    abstract fun parseItems(data: Any): List<Any?>
    /**
     * 获取键
     */
    abstract fun getNextKey(data: Any): String
    /**
     * Runs on parsed items before they reach the callback. The default returns them unchanged; it
     * suspends so overrides can do async work.
     */
    open suspend fun wrapItems(data: List<Any?>): List<Any?> = data
    /**
     * 找到分页开始位置
     */
    abstract fun getItemPosition(data: Any): Int
}
