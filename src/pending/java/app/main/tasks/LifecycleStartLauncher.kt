/*
 * Starts ObserveFragmentTask again each time the activity enters STARTED and cancels it on stop,
 * so fragment events are handled only while the activity is started.
 */
package app.main.tasks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.app.main.activity.MainActivity
import kotlinx.coroutines.CoroutineScope

internal class LifecycleStartLauncher(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED, ObserveFragmentTask(activity))
    }
}
