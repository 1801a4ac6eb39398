/*
 * Feeds each notifications state to the fragment's collector, and a newer value cancels handling
 * of the previous one.
 */
package app.settings.callbacks

import com.branelor.media.settings.ui.NotificationsSettingsFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun NotificationsSettingsFragment.collectNotificationsState() {
    notificationsViewModel.notificationsState.collectLatest(notificationsStateCollector())
}
