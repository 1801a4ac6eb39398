/*
 * Sets the notification prompt's visibility from an app state flag, the notification permission
 * and the current category.
 */
package diffutils

import android.view.View
import androidx.core.app.NotificationManagerCompat
import app.base.notificationsAllowed
import com.branelor.app.home.combined.ui.CombinedFeedFragment
import mathutils.BooleanUtils

internal class VisibilityCollector(private val fragment: CombinedFeedFragment) {
    operator fun invoke(value: Boolean) {
        val embedded = fragment.binding.notificationPrompt
        val enabled = notificationsAllowed(
            NotificationManagerCompat.from(fragment.requireActivity())
        )
        var visibility = View.GONE
        // The prompt is only shown while notifications are off and the category does not hide it
        if (!enabled) {
            val category = fragment.feedViewModel.category.value
            if (!BooleanUtils.isTrue(category?.promptHidden)) {
                // Example: with notifications off, a category that does not hide the prompt and a
                // value of false, the prompt is VISIBLE. A value of true, notifications on, or
                // promptHidden true each give GONE.
                visibility = if (value) View.GONE else View.VISIBLE
            }
        }
        embedded.visibility = visibility
    }
}
