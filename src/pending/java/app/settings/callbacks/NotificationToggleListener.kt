package app.settings.callbacks

import android.widget.CompoundButton
import androidx.lifecycle.viewModelScope
import com.branelor.media.settings.ui.AnnouncementsNotificationsFragment
import com.branelor.media.settings.ui.AnnouncementsNotificationsViewModel
import com.branelor.media.settings.ui.MessagesNotificationsFragment
import com.branelor.media.settings.ui.MessagesNotificationsViewModel
import com.google.android.gms.internal.measurement.r3_2
import com.google.android.material.chip.Chip
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * kind decides how target is cast: 0 means the announcements fragment, 1 the messages fragment,
 * and any other value a Chip. A mismatched target throws ClassCastException.
 */
class NotificationToggleListener(
    val kind: Int,
    val target: Any,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val fragment = target as AnnouncementsNotificationsFragment
                val viewModel = fragment.viewModel.value as AnnouncementsNotificationsViewModel
                // Each toggle launches a new collection in viewModelScope, so quick repeated
                // toggles may run side by side until the view model is cleared.
                viewModel.authRepository
                    .updateNotificationSetting(
                        "rooms-announcements",
                        "email",
                        isChecked
                    )
                    .onEach { announcementsEmailUpdated(it, viewModel) }
                    .launchIn(viewModel.viewModelScope)
            }
            1 -> {
                val fragment = target as MessagesNotificationsFragment
                val viewModel = fragment.viewModel.value as MessagesNotificationsViewModel
                viewModel.authRepository
                    .updateNotificationSetting(
                        "rooms-chat",
                        "email",
                        isChecked
                    )
                    .onEach { chatEmailUpdated(it, viewModel) }
                    .launchIn(viewModel.viewModelScope)
            }
            else -> {
                val chip = target as Chip
                // Notify the internal checked-state listener first
                val delegate = chip.D
                if (delegate != null) {
                    val mgr = (delegate as qh.a_2).z as r3_2
                    if (isChecked) {
                        // mgr.j() runs only when the preceding call returns true.
                        if (mgr.a(chip)) mgr.j()
                    } else {
                        if (mgr.l(chip, mgr.b)) mgr.j()
                    }
                }
                // Then the regular checked-change listener
                val listener = chip.C
                // This runs whether or not a delegate is set, and always after it.
                listener?.onCheckedChanged(button, isChecked)
            }
        }
    }
}
