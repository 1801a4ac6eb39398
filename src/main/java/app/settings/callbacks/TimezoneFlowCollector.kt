/*
 * Collects the fragment view model's time zone flow with collectLatest, so a new emission cancels
 * any unfinished TimezoneListCollector run for the previous list.
 */
package app.settings.callbacks

import com.branelor.media.settings.ui.TimezoneListFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class TimezoneFlowCollector(
    private val fragment: TimezoneListFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.timeZones.collectLatest(TimezoneListCollector(fragment))
    }
}
