package androidx.lifecycle

import com.branelor.app.main.menu.sections.SectionsMenuFragment

/**
 * App observer (merged by the shrinker into this package); kind picks the screen. Kind 3: the
 * sections menu is done (its current section was tapped again, or a form opened): it closes.
 */
class p_2(private val kind: Int, private val target: Any) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            3 -> {
                val fragment = target as SectionsMenuFragment
                if (fragment.isAdded) (fragment.requireActivity() as com.branelor.app.main.activity.MainActivity).popBackStackIfNeeded()
            }
        }
    }
}
