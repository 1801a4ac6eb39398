/*
 * Puts the sections menu fragment into the main container, hiding the fragment whose tag is the
 * view model's current title, then stores the menu's tag as the new title.
 */
package app.main.tasks

import com.branelor.app.main.activity.MainActivity
import com.branelor.app.main.menu.sections.SectionsMenuFragment
import com.branelor.wmrhsd.R
import mathutils.orFalse

internal class SectionsMenuLauncher(private val activity: MainActivity) : suspend (Any?) -> Unit {

    override suspend fun invoke(value: Any?) {
        val fragment = SectionsMenuFragment()
        // The tag lookup means a repeat call does nothing while the menu is already added.
        if (activity.supportFragmentManager.findFragmentByTag("SectionsMenuFragment") == null) {
            val transaction = activity.supportFragmentManager.beginTransaction()

            // Hide the fragment that is currently shown, if there is one
            if (activity.mainViewModel.title.value?.isNotEmpty().orFalse()) {
                // The title is also the visible fragment's tag, which is how that fragment is
                // found here.
                activity.supportFragmentManager.findFragmentByTag(activity.mainViewModel.title.value)?.let {
                    transaction.hide(it)
                }
            }

            transaction.add(
                R.id.fl_main_activity_fragments_container,
                fragment,
                "SectionsMenuFragment"
            ).commit()

            activity.mainViewModel.setTitle("SectionsMenuFragment")
        }
    }
}
