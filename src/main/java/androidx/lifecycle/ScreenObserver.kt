package androidx.lifecycle

import com.branelor.app.main.menu.sections.SectionsMenuFragment

/**
 * App observer (merged by the shrinker into this package); kind picks the screen. Kind 3: the
 * sections menu is done (a form opened): it closes; its current section tapped again: that section's screen opens.
 */
class ScreenObserver(private val kind: Int, private val target: Any) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            3 -> {
                val fragment = target as SectionsMenuFragment
                val activity = fragment.activity as? com.branelor.app.main.activity.MainActivity
                // The current section tapped again shows its screen (signed out, the login may cover it).
                if (value is app.sections.model.CategoryItem) value.type?.let { activity?.onDrawerItemSelected(it) }
                else if (fragment.isAdded) activity?.popBackStackIfNeeded()
            }
        }
    }
}
