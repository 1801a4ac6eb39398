/*
 * Signals a refresh by emitting a new Any object into the refresh events; the value carries no
 * data.
 */
package app.main.tasks

import com.branelor.app.main.activity.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope

internal class EmitRefreshTask(private val viewModel: MainActivityViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.refreshEvents.emit(Any())
    }
}
