/*
 * Passes fragment events to a FragmentEventHandler. collectLatest cancels the handling of one
 * event when a newer event arrives.
 */
package app.main.tasks

import com.branelor.app.main.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class ObserveFragmentTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.mainViewModel.fragmentEvents.collectLatest(FragmentEventHandler(activity))
    }
}
