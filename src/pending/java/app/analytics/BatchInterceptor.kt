package app.analytics

import batch.InFlightCall
import flow.FlowUtils
import interceptor.ApolloInterceptor
import interceptor.ApolloRequest
import interceptor.CallBack
import java.util.concurrent.Executor

class BatchInterceptor(batcher: FlowUtils) : ApolloInterceptor {
    @JvmField
    var pendingCall: InFlightCall? = null

    // Batching is not available in this build, so interception always fails after creating the call.
    override fun intercept(request: ApolloRequest, chain: InterceptorChain, dispatcher: Executor, callBack: CallBack) {
        InFlightCall(request, callBack)
        throw NullPointerException()
    }

    override fun dispose() {
        // A pending call makes disposal throw, so dispose only completes while pendingCall is
        // still null.
        if (pendingCall != null) {
            throw NullPointerException()
        }
    }
}
