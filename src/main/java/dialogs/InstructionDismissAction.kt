package dialogs

import com.branelor.media.settings.ui.NotificationsSettingsFragment
import com.branelor.media.settings.ui.SettingsFragment

/**
 * Dismissing the "configure settings" instruction (LambdaDispatcher's kinds 4 and 5): both set the
 * same flag, so visiting either settings screen marks it as seen.
 */
class InstructionDismissAction(private val kind: Int, private val target: Any?) : () -> Unit {
    override fun invoke() {
        val preferences = when (kind) {
            4 -> (target as NotificationsSettingsFragment).notificationsViewModel.sharedPrefsManager
            else -> (target as SettingsFragment).viewModel.preferences
        }
        preferences.sharedPreferences.edit().putBoolean("configure_settings_seen", true).apply()
    }
}
