package settingsstore

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * The settings screens' permission helper (the notification settings fragment gets one injected):
 * asks for a runtime permission and reports granted, or denied with a rationale first when the
 * system says one should be shown.
 */
class SettingsStore {

    fun requestPermission(
        fragment: Fragment,
        permission: String,
        onRationale: (String) -> Unit,
        onGranted: () -> Unit,
        onDenied: (String) -> Unit
    ) {
        when {
            ContextCompat.checkSelfPermission(fragment.requireContext(), permission) ==
                PackageManager.PERMISSION_GRANTED -> onGranted()
            fragment.shouldShowRequestPermissionRationale(permission) -> onRationale(permission)
            else -> onDenied(permission)
        }
    }
}
