/*
 * Handles the result of a permission request for NotificationsSettingsFragment, with branch
 * choosing how the result is read. Branch 0 reads a Boolean grant. Any other branch reads an
 * ActivityResult and then asks NotificationManagerCompat whether notifications are now enabled.
 * When they are, both paths write the plural item count from the view model into groupCount and
 * then call observeEvents.
 */
package app.settings.callbacks

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.NotificationManagerCompat
import app.base.areNotificationsEnabled
import com.branelor.media.settings.ui.NotificationsSettingsFragment
import com.branelor.wmrhsd.R
import databinding.NotificationsSettingsFragmentBinding
import mathutils.BooleanUtils

class NotificationsPermissionCallback(
    val fragment: NotificationsSettingsFragment,
    val branch: Int,
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        when (branch) {
            0 -> {
                // A null or non-Boolean result makes this cast throw.
                val isGranted = result as Boolean
                if (isGranted) {
                    val list = fragment.getNotificationsViewModel().items.value
                    val k = BooleanUtils.orZero(list?.size)
                    (fragment.getBinding() as NotificationsSettingsFragmentBinding).groupCount.setText(
                        fragment.resources.getQuantityString(R.plurals.group_count, k, k)
                    )
                    fragment.observeEvents()
                }
            }
            else -> {
                // This cast only checks the type; the outcome comes from the current system
                // notification setting, not from the result code.
                result as ActivityResult
                val applicationContext = fragment.requireActivity().applicationContext
                val p0 = NotificationManagerCompat.from(applicationContext)
                if (areNotificationsEnabled(p0)) {
                    val list = fragment.getNotificationsViewModel().items.value
                    val k = BooleanUtils.orZero(list?.size)
                    (fragment.getBinding() as NotificationsSettingsFragmentBinding).groupCount.setText(
                        fragment.resources.getQuantityString(R.plurals.group_count, k, k)
                    )
                    fragment.observeEvents()
                }
            }
        }
    }
}
