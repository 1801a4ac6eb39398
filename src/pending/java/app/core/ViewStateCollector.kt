package app.core

import flowsupport.FlowSupport

// Collects the source flow for a binding target, handing each value to the view-model callback.
class ViewStateCollector(
    private val sourceFlow: kotlinx.coroutines.flow.Flow<*>,
    private val viewModelCollector: suspend (Any?, Any?) -> Any?
) {
    suspend operator fun invoke(target: BindingTarget) {
        val wrapper = androidx.databinding.AppFlowCollector(target)
        // One wrapper is built per invocation and reused for every collected value.
        FlowSupport.collectWith(sourceFlow) { value -> viewModelCollector(wrapper, value) }
    }
}
