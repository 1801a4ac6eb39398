/*
 * Derives two e-mail toggle states from a list of notification settings.
 */
package app.settings.callbacks

import com.branelor.media.settings.ui.NotificationsViewModel
import notifications.NotificationSetting

// Flags whether e-mail notifications are enabled for chat and for announcements.
suspend fun chatRoomsStateUpdater(items: List<*>, viewModel: NotificationsViewModel) {
    // A setting counts only if service, channel and enabled all match, so an empty list leaves
    // both false.
    viewModel.chatEmailEnabledState.value = items.any {
        val item = it as NotificationSetting
        item.service == "rooms-chat" && item.channel == "email" && item.enabled
    }
    viewModel.announcementsEmailEnabledState.value = items.any {
        val item = it as NotificationSetting
        item.service == "rooms-announcements" && item.channel == "email" && item.enabled
    }
}
