package app.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

abstract class KeyedDataSource<T : Any, D> : PageKeyedDataSource<String, T>() {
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

    /** Stops the loads in flight (the listing's clearCoroutineJobs). */
    fun clear() = scope.cancel()

    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, T>) {
        scope.launch(Dispatchers.Default) {
            // The first page is asked for with an empty page token.
            val firstKey = ""
            val pageSize = params.requestedLoadSize
            loadPageFlow(pageSize, firstKey)
                .collect(InitialLoadCollector(this@KeyedDataSource, callback, params))
        }
    }

    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, T>) { }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, T>) {
        val pageNum = params.requestedLoadSize
        val pageToken = params.key
        scope.launch(Dispatchers.Default) {
            // The next page is asked for with the token the previous page gave.
            loadPageFlow(pageNum, pageToken)
                .collect(RangeLoadCollector(this@KeyedDataSource, callback, params))
        }
    }

    /**
     * 从与数据源子类中加载数据
     */
    abstract fun loadPageFlow(pageSize: Int, firstKey: String): Flow<*>
    abstract fun parseItems(data: D): List<T>
    /**
     * 获取键
     */
    abstract fun getNextKey(data: D): String
    /**
     * Runs on parsed items before they reach the callback, on the load's thread. The default returns
     * them unchanged.
     */
    open fun wrapItems(data: List<T>): List<T> = data
    /**
     * 找到分页开始位置
     */
    abstract fun getItemPosition(data: D): Int
}
