/*
 * Resets the view model's loading state to IDLE, so collectors of that flow can react to it.
 */
package app.main.tasks

import com.branelor.app.main.activity.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope

internal class EmitInitialStateTask(
    private val viewModel: MainActivityViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadingState.emit(LoadingState.IDLE)
    }
}
