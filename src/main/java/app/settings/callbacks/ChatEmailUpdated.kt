package app.settings.callbacks

import com.branelor.auth.provider.repository.models.NotificationPreferenceResponseDTO
import com.branelor.media.settings.ui.MessagesNotificationsViewModel
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import preferences.NotificationPreferenceItem

/**
 * The messages e-mail switch's answer, as PreferenceUpdateSuspendLambda is the announcements one:
 * a success stores the switch, a failure puts the switch back to the stored "rooms-chat" e-mail
 * setting.
 */
suspend fun chatEmailUpdated(settingsState: Result<*>, viewModel: MessagesNotificationsViewModel) {
    if (settingsState is ResourceSuccess<*>) {
        val data = settingsState.data as NotificationPreferenceResponseDTO?
        viewModel.authRepository.updatePreference(
            NotificationPreferenceItem(data?.service ?: "", data?.channel ?: "", data?.enabled ?: false)
        )
    }
    if (settingsState is AuthResultFailure) {
        viewModel.chatEmailEnabled.value = viewModel.authRepository.notificationSettings.value
            .any { it.service == "rooms-chat" && it.channel == "email" && it.enabled }
    }
}
