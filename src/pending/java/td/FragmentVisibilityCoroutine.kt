/*
 * Shows the embedded notification-permission header only when notifications lack permission, the
 * view model is rooms-only, and isVisible is false; otherwise it hides the header.
 */
package td

import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.branelor.rooms.streams.ui.StreamsFragment
import app.base.hasNotificationPermission

fun FragmentVisibilityCoroutine(isVisible: Boolean, fragment: StreamsFragment) {
    // This throws if the fragment is not attached, as requireActivity does.
    val notificationManager = NotificationManagerCompat.from(fragment.requireActivity())

    val shouldShowPermissionHeader = !hasNotificationPermission(notificationManager) &&
        fragment.viewModel.roomsOnly

    fragment.binding.permissionEmbedded.visibility = if (shouldShowPermissionHeader) {
        if (isVisible) View.GONE else View.VISIBLE
    } else {
        View.GONE
    }
}
