/*
 * Turns a timezone load result into UI rows. On success each repository item is mapped to a
 * TimeZoneUI and published through timeZoneItems. Any other result leaves the list unchanged.
 */
package app.settings.callbacks

import app.timezone.TimeZoneUI
import com.branelor.auth.provider.repository.models.TimeZoneItem
import com.branelor.media.settings.ui.TimezoneListViewModel
import mathutils.AuthResultFailure
import mathutils.Result
import mathutils.ResourceSuccess
import mathutils.orEmptyText
import mathutils.orZero

internal fun TimezoneListViewModel.collectTimezoneItems(result: Result<*>) {
    when (result) {
        is ResourceSuccess -> {
            val timeZoneItemsList =
                result.data as List<TimeZoneItem>? ?: emptyList()
            // A missing name becomes an empty string, and a missing offset becomes zero.
            timeZoneItems.value = timeZoneItemsList.map { item ->
                TimeZoneUI(
                    item.name ?: "",
                    item.utcOffset.orZero(),
                    item.canonicalName.orEmptyText()
                )
            }
        }
        is AuthResultFailure -> result.data as List<TimeZoneItem>?
        else -> result.data as List<TimeZoneItem>?
    }
}
