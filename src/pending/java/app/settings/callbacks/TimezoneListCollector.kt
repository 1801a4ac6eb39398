package app.settings.callbacks

import com.branelor.media.settings.ui.TimezoneListFragment
import com.branelor.media.settings.ui.TimezoneListViewModel
import timezones.TimeZoneItem

/**
 * Throws NoSuchElementException when a non-empty list has no item whose id equals the saved time
 * zone argument.
 */
class TimezoneListCollector(
    private val fragment: TimezoneListFragment
) : suspend (List<TimeZoneItem>) -> Unit {

    override suspend fun invoke(list: List<TimeZoneItem>) {
        fragment.adapter.submitList(list)
        if (list.isNotEmpty()) {
            val model: TimezoneListViewModel = fragment.viewModel
            val savedSelection = list.first { it.id == fragment.args.selectedTimeZone }
            // This does nothing while selectedTimeZones holds null.
            model.selectedTimeZones.value?.add(savedSelection)
        }
    }
}
