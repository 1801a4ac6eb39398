/*
 * Runs CollectDialogTask each time the activity reaches STARTED. repeatOnLifecycle cancels it when
 * the activity stops and suspends until the lifecycle is destroyed.
 */
package app.main.tasks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.app.main.activity.MainActivity
import kotlinx.coroutines.CoroutineScope

internal class LifecycleCollectLauncher(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED, CollectDialogTask(activity))
    }
}
