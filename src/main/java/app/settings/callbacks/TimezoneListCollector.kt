package app.settings.callbacks

import com.branelor.media.settings.ui.TimezoneListFragment
import com.branelor.media.settings.ui.TimezoneListViewModel
import app.timezone.TimeZoneUI

/**
 * Shows the list and checks the saved time zone argument's row; with no such row none is checked.
 */
class TimezoneListCollector(
    private val fragment: TimezoneListFragment
) : suspend (List<TimeZoneUI>) -> Unit {

    override suspend fun invoke(list: List<TimeZoneUI>) {
        fragment.adapter.submitList(list)
        if (list.isNotEmpty()) {
            val model: TimezoneListViewModel = fragment.viewModel
            val savedSelection = list.firstOrNull { it.id == fragment.args.timeZone }
            // This does nothing while selectedTimeZones holds null.
            savedSelection?.let { model.selectedTimeZones.value?.add(it) }
        }
    }
}
