/*
 * Handles a preference result for the announcements view model. A ResourceSuccess is turned into a
 * NotificationPreferenceItem and sent to the repository's updatePreference. An AuthResultFailure
 * instead recomputes the email switch from the repository's current notification settings. Any
 * other result changes no state.
 */
package app.settings.callbacks

import com.branelor.auth.provider.repository.models.NotificationPreferenceResponseDTO
import com.branelor.media.settings.ui.AnnouncementsNotificationsViewModel
import mathutils.AuthResultFailure
import mathutils.BooleanUtils
import mathutils.ResourceSuccess
import mathutils.Result
import preferences.NotificationPreferenceItem

suspend fun PreferenceUpdateSuspendLambda(fcmmodel: AnnouncementsNotificationsViewModel, settingsState: Result<*>) {
    if (settingsState is ResourceSuccess<*>) {
        // A null payload still sends an item, with empty service and channel and enabled false.
        val data = settingsState.data as NotificationPreferenceResponseDTO?
        fcmmodel.authRepository.updatePreference(
            NotificationPreferenceItem(
                data?.service ?: "",
                data?.channel ?: "",
                BooleanUtils.orFalse(data?.enabled)
            )
        )
    }

    // On failure the email switch follows the stored enabled "rooms-announcements" email preference
    if (settingsState is AuthResultFailure) {
        val settingsFailureState = settingsState.data as NotificationPreferenceResponseDTO?
        @Suppress("UNCHECKED_CAST")
        val preferences = fcmmodel.authRepository.notificationSettings.value as Iterable<NotificationPreferenceItem>
        // Stays false when no stored preference matches, including when the list is empty, so the
        // switch is turned off.
        var found = false
        for (preference in preferences) {
            if (preference.service == "rooms-announcements" && preference.channel == "email" && preference.enabled) {
                found = true
                break
            }
        }
        fcmmodel.emailEnabledState.value = found
    }

    if (settingsState !is AuthResultFailure && settingsState !is ResourceSuccess<*>) {
        settingsState.data as NotificationPreferenceResponseDTO?
    }
}
