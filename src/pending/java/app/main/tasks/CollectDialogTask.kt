/*
 * Collects the class preview prompt flow into an AppFlowCollector built with the activity, and
 * suspends for as long as that collection runs.
 */
package app.main.tasks

import com.branelor.app.main.activity.MainActivity
import kotlinx.coroutines.CoroutineScope

internal class CollectDialogTask(
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.mainViewModel.classPreviewPrompt.collect(androidx.databinding.AppFlowCollector(4, activity))
    }
}
