/*
 * Waits one second, then fires the menu button's click handling in code, as a user tap would.
 */
package app.main.tasks

import com.branelor.app.main.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedClickTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(1000L)
        activity.binding.menuButton.performClick()
    }
}
