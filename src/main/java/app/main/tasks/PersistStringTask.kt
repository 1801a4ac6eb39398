package app.main.tasks

import com.branelor.app.main.activity.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope

internal class PersistStringTask(
    private val viewModel: MainActivityViewModel,
    private val key: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // key is used as a class id and that class becomes the selection.
        viewModel.classesRepository.selectClassById(key)
    }
}
