/*
 * Reacts to each navigation change in the main activity. It hides the bottom bar on the ward-class
 * selection screen and on any destination outside the activity's known fragment ids, sends HOME to
 * the view model on login and SEARCH everywhere else, and pops the back stack when settings opens.
 */
package app.main.tasks

import android.view.View
import com.branelor.app.main.activity.MainActivity
import app.main.tasks.TabType
import com.branelor.wmrhsd.R
import com.branelor.wmrhsd.databinding.ActivityMainBinding

class DestinationChangedListener(
    private val activity: MainActivity,
) : androidx.navigation.NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: androidx.navigation.NavController,
        destination: androidx.navigation.NavDestination,
        arguments: android.os.Bundle?,
    ) {
        (activity.binding as ActivityMainBinding).bottomBar.visibility =
            if (destination.id == R.id.select_ward_class_fragment || destination.id !in activity.allFragmentIds) View.GONE else View.VISIBLE
        if (destination.id == R.id.loginFragment) {
            activity.mainViewModel.handleAction(TabType.HOME)
        } else {
            // Navigation readiness is cleared before the SEARCH action on every destination other
            // than login.
            activity.isNavigationReady = false
            activity.mainViewModel.handleAction(TabType.SEARCH)
        }
        if (destination.id == R.id.settingsFragment) {
            activity.popBackStackIfNeeded()
        }
    }
}
