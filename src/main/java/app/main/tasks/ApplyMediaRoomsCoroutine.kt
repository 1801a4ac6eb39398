/*
 * Maps a settings result onto the view model's media and rooms flags. Success also closes the
 * drawer, an auth failure sets media on and rooms off, and any other result changes nothing.
 */
package app.main.tasks

import com.branelor.app.main.activity.MainActivityViewModel
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import mathutils.orFalse
import settings.AppSettings

suspend fun MainActivityViewModel.applyMediaRoomsCoroutine(result: Result<AppSettings>) {
    val viewModel = this
    if (result is ResourceSuccess) {
        val settings = result.data
        // Media needs only a feature named "media", whatever its enabled value; rooms needs its
        // first "rooms" entry to be enabled.
        val isMediaEnabled = settings.features.any { it.name == "media" }.orFalse()
        viewModel.updateMediaAndRoomsFlags(
            mediaEnabled = isMediaEnabled,
            roomsEnabled = settings.features.firstOrNull { it.name == "rooms" }?.enabled.orFalse()
        )
        viewModel.setDrawerOpen(false)
    }
    if (result is AuthResultFailure) {
        viewModel.updateMediaAndRoomsFlags(
            mediaEnabled = true,
            roomsEnabled = false
        )
    }
}
