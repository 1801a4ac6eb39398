/*
 * Passes each navigation event to a NavigationEventHandler. With collectLatest, a new event
 * cancels the handling of the previous one if it is still running.
 */
package app.main.tasks

import com.branelor.app.main.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class ObserveNavigationTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.mainViewModel.navigationEvent.collectLatest(NavigationEventHandler(activity))
    }
}
