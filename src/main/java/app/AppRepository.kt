package app

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.auth.AuthRepository
import app.prefs.SharedPreferencesManager

/**
 * What the class stream reads of the app: its preferences, the sign-in state, and whether turning
 * notifications on needs the system settings (no runtime permission to ask for before Android 13).
 */
class AppRepository(
    private val context: Context,
    val preferences: SharedPreferencesManager,
    authRepository: AuthRepository,
) {
    val authState = authRepository.authState

    /**
     * True when the [permission] cannot be asked for at run time and the settings screen must be
     * opened instead: notifications before Android 13, where they are off in the settings.
     */
    fun shouldShowRequestPermissionRationale(permission: String): Boolean =
        permission == android.Manifest.permission.POST_NOTIFICATIONS &&
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
            !NotificationManagerCompat.from(context).areNotificationsEnabled()
}
