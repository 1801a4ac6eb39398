/*
 * Completes a timezone save. On success it stores the chosen timezone in the repository and then
 * calls onTimeZoneSelected. Other results change nothing.
 */
package app.settings.callbacks

import com.branelor.media.settings.ui.TimezoneListViewModel
import mathutils.AuthResultFailure
import mathutils.Result
import mathutils.ResourceSuccess

internal fun TimezoneListViewModel.saveTimezoneSelection(timeZone: String?, result: Result<*>) {
    when (result) {
        is ResourceSuccess -> {
            result.data
            // A null timezone is stored as an empty string.
            authRepository.selectedTimeZone.value = timeZone ?: ""
            onTimeZoneSelected()
        }
        is AuthResultFailure -> result.data
        else -> result.data
    }
}
