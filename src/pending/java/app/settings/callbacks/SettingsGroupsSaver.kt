/*
 * Publishes the given notification items as the repository's groups.
 */
package app.settings.callbacks

import com.branelor.media.settings.ui.SettingsViewModel
import items.NotificationItem

internal fun SettingsViewModel.saveSettingsGroups(it: List<NotificationItem>) {
    notificationsRepository.groups.value = it
}
