/*
 * Runs fragment callbacks chosen by the action code and casts the single untyped argument to what
 * each branch expects: a nullable Boolean for 0, a list for 1, and a String for 2 and 3. Code 1
 * writes the group count label and code 0 may show a one-time instruction dialog. Codes 2 and 3
 * show the same permission dialog and differ only in the code they pass to
 * PermissionRequestAction.
 */
package app.settings.callbacks

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.branelor.core.ui.InstructionDialog
import com.branelor.core.ui.PermissionDialog
import com.branelor.media.settings.ui.NotificationsSettingsFragment
import com.branelor.wmrhsd.R
import dialogs.InstructionDismissAction
import app.base.isAppNotificationEnabled

class NotificationsSettingsLambda(
    val fragment: NotificationsSettingsFragment,
    val action: Int
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when(action) {
            // If the argument has the wrong type, the cast throws ClassCastException here, so each
            // caller must pass the type its code expects.
            0 -> onConfigureSettings(it as Boolean?)
            1 -> updateGroupsCount(it as List<*>)
            2 -> showNeverMissAnUpdatePermissionDialog(it as String)
            else -> showSystemPreferencesPermissionDialog(it as String)
        }
    }

    private fun updateGroupsCount(groups: List<*>) {
        NotificationsSettingsFragment.bindingOf(fragment).groupCountValue.text =
            with(NotificationManagerCompat.from(fragment.requireContext())) {
            // Whenever app notifications are off, the label reads not_enabled whatever the list
            // holds. Otherwise it shows a plural of the list size: 3 groups picks the quantity
            // form for 3 and fills in 3.
            if (!isAppNotificationEnabled(this)) {
                fragment.getResources().getString(R.string.not_enabled)
            }
            else {
                val groupsCount = groups.size
                fragment.getResources()
                    .getQuantityString(R.plurals.group_count, groupsCount, groupsCount)
            }
        }
    }

    private fun onConfigureSettings(notificationSwitchStatus: Boolean?) {
        // The dialog appears only while configure_settings_seen is false or absent, and its
        // dismissal is handled by InstructionDismissAction with code 4.
        if (!fragment.notificationsViewModel.sharedPrefsManager.preferences.getBoolean(
                "configure_settings_seen",
                false
            )
        ) {
            InstructionDialog.show(
                fragment.parentFragmentManager,
                fragment.getString(R.string.configure_settings),
                fragment.getString(R.string.customize_settings_message),
                InstructionDismissAction(4, fragment)
            )
        }
    }

    /**
     * The next string is passed unchanged to PermissionRequestAction with code 0, and the branch
     * below does the same with code 1.
     */
    private fun showNeverMissAnUpdatePermissionDialog(next: String) {
        PermissionDialog.show(
            fragment.parentFragmentManager,
            fragment.getString(R.string.never_miss_updates_text_title),
            fragment.getString(R.string.receive_important_updates_text),
            ContextCompat.getDrawable(fragment.requireContext(), R.drawable.notifications_big_dialog_img),
            fragment.getString(R.string.allow_notifications_text),
            fragment.getString(R.string.not_now),
            PermissionRequestAction(fragment, next, 0)
        )
    }

    private fun showSystemPreferencesPermissionDialog(next: String) {
        PermissionDialog.show(
            fragment.parentFragmentManager,
            fragment.getString(R.string.never_miss_updates_text_title),
            fragment.getString(R.string.receive_important_updates_text),
            ContextCompat.getDrawable(fragment.requireContext(), R.drawable.notifications_big_dialog_img),
            fragment.getString(R.string.allow_notifications_text),
            fragment.getString(R.string.not_now),
            PermissionRequestAction(fragment, next, 1)
        )
    }
}
