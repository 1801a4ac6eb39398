/*
 * Handles clicks on the notification settings screen, and the constructor's action code picks the
 * behavior: 0 pops the back stack, 1 checks whether app notifications are enabled, and any other
 * value sends an OpenTimezonesEvent with the view model's current time zone. When notifications
 * are off, the POST_NOTIFICATIONS request goes to the fragment's permissionsManager with
 * NotificationsSettingsLambda callbacks using codes 2 and 3, which show permission dialogs.
 */
package app.settings.callbacks

import android.Manifest
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.navigation.fragment.findNavController
import com.branelor.media.settings.ui.NotificationsSettingsFragment
import com.branelor.media.settings.ui.NotificationsViewModel
import app.base.isAppNotificationEnabled

class NotificationsClickListener(
    val fragment: NotificationsSettingsFragment,
    val action: Int
): View.OnClickListener {
    override fun onClick(p0: View?) {
        // The clicked view is ignored and only action decides, so any code above 1 falls through
        // to the time zone branch.
        when(action) {
            0 -> goBack()
            1 -> handleAppNotificationButtonClick()
            else -> onIosNotificationSwitchClick()
        }
    }

    private fun onIosNotificationSwitchClick() {
        val model: NotificationsViewModel = fragment.notificationsViewModel
        val timeZone = model.timeZone.value
        model.onEvent(OpenTimezonesEvent(timeZone))
    }

    private fun handleAppNotificationButtonClick() {
        with(fragment) {
            val isNotificationEnabled = isAppNotificationEnabled(NotificationManagerCompat.from(requireContext()))

            if (!isNotificationEnabled) {
                permissionsManager.requestPermission(
                    this@with,
                    Manifest.permission.POST_NOTIFICATIONS,
                    NotificationsSettingsLambda(this@with, 2),
                    { },
                    NotificationsSettingsLambda(this@with, 3)
                )
            } else {
                showNotificationGroups()
            }
        }
    }

    private fun goBack() {
        fragment.findNavController().popBackStack()
    }
}
