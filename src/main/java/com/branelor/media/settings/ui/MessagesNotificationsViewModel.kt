/*
 * Reads the saved settings once, at construction. chatEmailEnabled starts true only when an entry
 * of type "rooms-chat" on channel "email" is enabled, and false for an empty list.
 */
package com.branelor.media.settings.ui

import app.auth.AuthRepository
import app.base.NavigationViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class MessagesNotificationsViewModel(
    val authRepository: AuthRepository
) : NavigationViewModel() {

    val chatEmailEnabled = MutableStateFlow(false)

    init {
        chatEmailEnabled.value = authRepository.notificationSettings.value.any { it.type == "rooms-chat" && it.channel == "email" && it.enabled }
    }
}
