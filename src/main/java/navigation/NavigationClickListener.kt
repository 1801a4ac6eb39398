/*
 * Handles a toolbar navigation tap: kind 2 pops the fragment's NavController, and any other kind
 * goes through the activity's back dispatcher, so registered back callbacks run.
 */
package navigation

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/** A toolbar's navigation button: [kind] 2 goes back from [fragment]'s screen. */
class NavigationClickListener(private val kind: Int, private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            2 -> NavHostFragment.findNavController(fragment).navigateUp()
            else -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}
