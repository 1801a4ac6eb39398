package app.settings.callbacks

import com.branelor.media.settings.ui.TimezoneListFragment
import com.branelor.media.settings.ui.TimezoneListViewModel
import app.timezone.TimeZoneUI

/**
 * Throws NoSuchElementException when a non-empty list has no item whose id equals the saved time
 * zone argument.
 */
class TimezoneListCollector(
    private val fragment: TimezoneListFragment
) : suspend (List<TimeZoneUI>) -> Unit {

    override suspend fun invoke(list: List<TimeZoneUI>) {
        fragment.adapter.submitList(list)
        if (list.isNotEmpty()) {
            val model: TimezoneListViewModel = fragment.viewModel
            val savedSelection = list.first { it.id == fragment.args.timeZone }
            // This does nothing while selectedTimeZones holds null.
            model.selectedTimeZones.value?.add(savedSelection)
        }
    }
}
