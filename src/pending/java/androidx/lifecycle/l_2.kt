package androidx.lifecycle

import rp.h_2
import yp.p_2

class l_2 : x0_2 {
    @JvmField
    var m: e_2? = null

    constructor(context: h_2, timer: Long, block: p_2<*, *, *>) {
        val jobKey = y6.w_2.J
        val supervisor = ms.t1_2(context.Y(jobKey) as ms.b1_2?)
        val dispatcher = kotlinx.coroutines.internal.o_2.a.t0()
        val scope = ms.z_2.b(ms.z_2.U(dispatcher, context).R(supervisor))
        // Case 0 of j_2 sets m back to null, after which g and h do nothing.
        m = e_2(this, block, timer, scope, j_2(0, this))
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
                it.f = com.launchdarkly.sdk.android.i0_2.r(
                    it.d,
                    null,
                    0,
                    d_2(it, null),
                    3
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
            it.g = com.launchdarkly.sdk.android.i0_2.r(
                it.d,
                kotlinx.coroutines.internal.o_2.a.t0(),
                0,
                c_2(
                    it,
                    null
                ),
                2
            )
        }
    }
}
