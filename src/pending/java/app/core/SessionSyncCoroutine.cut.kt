// Lines cut from SessionSyncCoroutine.kt, in their first-commit order: Paging's generation-hint steps (collectAndForward, pickNewer: GenerationState, GenerationalHint, HintPriority are Paging internals) and the classwork step (updateEmptyState: ItemSnapshot and ClassworkListViewModel.hasCompletedItems exist nowhere), none with a caller. Kept out of the build; see README.
import com.branelor.classwork.ui.ClassworkListViewModel
import mathutils.ResourceSuccess as Success
import flowsupport.ProducerHandle
import hints.HintPriority
    // Emits the received generation state together with its producer handle.
    suspend fun collectAndForward(
        collector: FlowCollector<Any?>,
        state: GenerationState,
        scope: ProducerHandle
    ) {
        collector.emit(GenerationEmission(scope, state))
    }

    // Keeps the hint of the newer generation; on equal generations the hint priority for the load type decides.
    fun pickNewer(candidate: GenerationalHint, previous: GenerationalHint, loadType: LoadType): GenerationalHint {
        // A strictly higher generation always wins; only equal generations consult HintPriority,
        // and if it does not prefer the candidate, previous is kept. Example: candidate 3 vs
        // previous 2 returns candidate; candidate 1 vs previous 2 returns previous whatever the
        // hints.
        val newer = candidate.generationId > previous.generationId
                || (candidate.generationId == previous.generationId && HintPriority.prefers(candidate.hint, previous.hint, loadType))
        return if (newer) candidate else previous
    }

    // On a successful resource, publishes whether any classwork item is complete.
    suspend fun updateEmptyState(
        resource: Resource<*>,
        items: ItemSnapshot,
        viewModel: ClassworkListViewModel
    ) {
        // Any other resource leaves the completed flag unchanged.
        if (resource is Success<*>) {
            val completedFlag = viewModel.hasCompletedItems
            // An empty snapshot yields false.
            val anyComplete = items.any { item ->
                item.isComplete()
            }
            completedFlag.l(anyComplete)
        }
    }

