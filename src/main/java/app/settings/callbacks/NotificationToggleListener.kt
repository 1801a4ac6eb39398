/*
 * Turns a switch's checked change into an e-mail notification setting update, choosing the
 * announcements or messages service by kind. The fragment's view model supplies an auth repository
 * that returns a flow. Each value the flow emits goes to a handler for that screen. The flow is
 * launched in the view model's scope, so collection ends when that scope is cancelled.
 */
package app.settings.callbacks

import android.widget.CompoundButton
import androidx.lifecycle.viewModelScope
import com.branelor.media.settings.ui.AnnouncementsNotificationsFragment
import com.branelor.media.settings.ui.AnnouncementsNotificationsViewModel
import com.branelor.media.settings.ui.MessagesNotificationsFragment
import com.branelor.media.settings.ui.MessagesNotificationsViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * kind decides how target is cast: 0 means the announcements fragment, 1 the messages fragment.
 * A mismatched target throws ClassCastException. (The Chip branch of the merged class, which read
 * Material's private CheckableGroup state, is cut; see README.)
 */
class NotificationToggleListener(
    val kind: Int,
    val target: Any,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Any kind other than 0 or 1 matches no branch, so the change is silently ignored.
        when (kind) {
            0 -> {
                val fragment = target as AnnouncementsNotificationsFragment
                val viewModel = fragment.getViewModel() as AnnouncementsNotificationsViewModel
                // Sends the new isChecked value for the email channel of the announcements
                // service.
                viewModel.authRepository
                    .updateNotificationSetting(
                        "rooms-announcements",
                        "email",
                        isChecked
                    )
                    .onEach { PreferenceUpdateSuspendLambda(viewModel, it) }
                    .launchIn(viewModel.viewModelScope)
            }
            1 -> {
                val fragment = target as MessagesNotificationsFragment
                val viewModel = fragment.getViewModel() as MessagesNotificationsViewModel
                // Same request as the other branch, except the service key is the chat one and
                // results go to chatEmailUpdated.
                viewModel.authRepository
                    .updateNotificationSetting(
                        "rooms-chat",
                        "email",
                        isChecked
                    )
                    .onEach { chatEmailUpdated(it, viewModel) }
                    .launchIn(viewModel.viewModelScope)
            }
        }
    }
}
