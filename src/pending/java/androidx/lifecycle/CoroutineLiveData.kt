package androidx.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

class CoroutineLiveData : MediatorLiveData<Any?> {
    @JvmField
    var m: e_2? = null

    constructor(context: CoroutineContext, timer: Long, block: Function2<*, *, *>) {
        val jobKey = kotlinx.coroutines.Job.Key
        val supervisor = kotlinx.coroutines.SupervisorJob(context[jobKey])
        val dispatcher = kotlinx.coroutines.Dispatchers.Main.immediate
        val scope = kotlinx.coroutines.CoroutineScope(dispatcher + context + supervisor)
        // Case 0 of SupplierLambda sets m back to null, after which g and h do nothing.
        m = e_2(this, block, timer, scope, SupplierLambda(0, this))
    }

    suspend fun m() {
    }

    /**
     * Cancels a pending cancellation and launches the block if it has not been started yet.
     */
    override fun g() {
        super.g()
        val runLiveData = m
        runLiveData?.let {
            it.g?.f(null)
            it.g = null
            // Launched only while f is null, so repeated calls never start the block twice.
            if(it.f == null){
                it.f = it.d.launch(
                    block = d_2(it, null),
                )
            }
        }
    }

    override fun h() {
        super.h()
        val runLiveData = m
        runLiveData?.let {
            // Requires no pending cancellation, so a second call before g clears it throws
            // IllegalStateException.
            check(it.g == null) {
                "Cancel call cannot happen without a maybeRun"
            }
            it.g = it.d.launch(
                kotlinx.coroutines.Dispatchers.Main.immediate,
                block = c_2(
                    it,
                    null
                ),
            )
        }
    }
}
