/*
 * Emits LOADING, then settles the final loading state from the account and class data.
 */
package app.main.tasks

import com.branelor.app.main.activity.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope

internal class UpdateButtonStateTask(
    private val viewModel: MainActivityViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadingState.emit(LoadingState.LOADING)
        val result = viewModel.classRepository.classes
        // Staff with no selected class, or with no classes loaded, get SELECT_CLASS; all others,
        // including every non-staff user, get LOADED.
        if (viewModel.accountRepository.isStaff.value &&
            (!viewModel.hasSelectedClass.value || result.value.isEmpty())
        ) {
            viewModel.loadingState.emit(LoadingState.SELECT_CLASS)
        } else {
            viewModel.loadingState.emit(LoadingState.LOADED)
        }
    }
}
