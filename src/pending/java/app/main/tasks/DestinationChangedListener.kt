package app.main.tasks

import android.view.View
import com.branelor.app.main.activity.MainActivity
import app.main.tasks.TabType
import com.branelor.wmrhsd.R
import databinding.ActivityMainBinding

class DestinationChangedListener(
    private val activity: MainActivity,
) : j1.s_2 {

    /**
     * The bottom bar hides on the ward-class picker and on any destination not in allFragmentIds.
     * It shows everywhere else.
     */
    override fun a(
        controller: j1.y_2,
        destination: j1.j0_2,
    ) {
        (activity.getBinding() as ActivityMainBinding).bottomBar.visibility =
            if (destination.F == R.id.select_ward_class_fragment || destination.F !in activity.allFragmentIds) View.GONE else View.VISIBLE
        if (destination.F == R.id.loginFragment) {
            activity.getMainViewModel().handleAction(TabType.HOME)
        } else {
            // Every destination except login clears isNavigationReady before switching to the
            // search tab.
            activity.isNavigationReady = false
            activity.getMainViewModel().handleAction(TabType.SEARCH)
        }
        if (destination.F == R.id.settingsFragment) {
            activity.popBackStackIfNeeded()
        }
    }
}
