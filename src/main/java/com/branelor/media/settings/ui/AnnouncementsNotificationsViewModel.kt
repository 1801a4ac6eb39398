/*
 * Reads the saved settings once, at construction. The switch starts on only if an entry of type
 * "rooms-announcements" on channel "email" is enabled, and off for an empty list. Both properties
 * name the same flow.
 */
package com.branelor.media.settings.ui

import app.auth.AuthRepository
import app.base.NavigationViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class AnnouncementsNotificationsViewModel(
    val authRepository: AuthRepository
) : NavigationViewModel() {

    val emailEnabledState = MutableStateFlow(false)
    val emailEnabled = emailEnabledState

    init {
        emailEnabled.value = authRepository.notificationSettings.value.any { it.type == "rooms-announcements" && it.channel == "email" && it.enabled }
    }
}
