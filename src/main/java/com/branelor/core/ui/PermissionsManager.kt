package com.branelor.core.ui

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Asks for a runtime permission for [caller]: a granted one goes to onGranted, one the system wants
 * explained goes to onRationale; otherwise it is requested, and a refusal goes to onDenied.
 */
class PermissionsManager(caller: Fragment) {

    private var onResult: ((Boolean) -> Unit)? = null

    private val launcher = caller.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onResult?.invoke(granted)
    }

    fun requestPermission(
        fragment: Fragment,
        permission: String,
        onRationale: (String) -> Unit,
        onGranted: () -> Unit,
        onDenied: (String) -> Unit
    ) {
        when {
            ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED -> onGranted()
            fragment.shouldShowRequestPermissionRationale(permission) -> onRationale(permission)
            else -> {
                onResult = { granted -> if (granted) onGranted() else onDenied(permission) }
                launcher.launch(permission)
            }
        }
    }
}
