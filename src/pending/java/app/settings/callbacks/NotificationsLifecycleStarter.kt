/*
 * While the fragment is at least started, this combines the view model's result and tag flows.
 * Each latest pair goes to notificationsCombinedHandler.
 */
package app.settings.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.media.settings.ui.NotificationsSettingsFragment
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal suspend fun NotificationsSettingsFragment.startNotificationsLifecycle() {
    // Collection is cancelled when the lifecycle drops below STARTED and restarts when it returns.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        // combine emits only after both flows have produced a value.
        notificationsViewModel.resultState.combine(notificationsViewModel.tagsState) {
            result, tags ->
            notificationsCombinedHandler(result, tags)
        }.collect()
    }
}
