package com.branelor.media.settings.ui

/** A one-off request of the notification settings' view model to its screen. */
sealed class NotificationsEvent {
    object OpenSystemSettings : NotificationsEvent()
}
