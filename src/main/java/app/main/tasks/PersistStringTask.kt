package app.main.tasks

import com.branelor.app.main.activity.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class PersistStringTask(
    private val viewModel: MainActivityViewModel,
    private val key: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // key is used as a class id and that class becomes the selection, once the classes are loaded.
        viewModel.classesRepository.tabStateFlow.first { it.isNotEmpty() }
        viewModel.classesRepository.selectClassById(key)
    }
}
