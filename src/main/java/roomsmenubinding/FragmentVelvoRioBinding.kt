/*
 * Looks up the rooms menu's views by id once, at construction, and exposes them as typed
 * properties. The companion inflate creates the layout and wraps it in a binding.
 */
package roomsmenubinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PlainBinding
import com.branelor.wmrhsd.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Binding of fragment_velvo_rio: the rooms menu's profile card, wards, class dropdown and features. */
class FragmentVelvoRioBinding(root: View) : PlainBinding(null, root) {
    val tvVelvoRioSelectClassDropdownTitle: TextView = root.findViewById(R.id.tvVelvoRioSelectClassDropdownTitle)
    val tvVelvoRioSelectedClass: TextView = root.findViewById(R.id.tvVelvoRioSelectedClass)
    val tvVelvoRioUserName: TextView = root.findViewById(R.id.tvVelvoRioUserName)
    val tvVelvoRioUserSubtitle: TextView = root.findViewById(R.id.tvVelvoRioUserSubtitle)
    val tvVelvoRioStudentTitle: TextView = root.findViewById(R.id.tvVelvoRioStudentTitle)
    val tvVelvoRioEmptyClasses: TextView = root.findViewById(R.id.tvVelvoRioEmptyClasses)
    val tvFeatureTitle: TextView = root.findViewById(R.id.tvFeatureTitle)
    val cbVelvoRioSelectClassDropdownIcon: CheckBox = root.findViewById(R.id.cbVelvoRioSelectClassDropdownIcon)
    /**
     * The same view as the dropdown checkbox, typed as CompoundButton for code that only toggles
     * its checked state.
     */
    val classSelectorToggle: CompoundButton get() = cbVelvoRioSelectClassDropdownIcon
    /**
     * Typed as a plain View, so the layout may use any widget for this button.
     */
    val btnClassSettings: View = root.findViewById(R.id.btnClassSettings)
    val fabCloseVelvoRio: FloatingActionButton = root.findViewById(R.id.fabCloseVelvoRio)
    val rvVelvoRioClassFeatureSelector: RecyclerView = root.findViewById(R.id.rvVelvoRioClassFeatureSelector)
    val rvVelvoRioClassSelector: RecyclerView = root.findViewById(R.id.rvVelvoRioClassSelector)
    val rvVelvoRioWardsSelector: RecyclerView = root.findViewById(R.id.rvVelvoRioWardsSelector)
    val vDivider: View = root.findViewById(R.id.vDivider)
    val vDivider2: View = root.findViewById(R.id.vDivider2)
    val vDivider3: View = root.findViewById(R.id.vDivider3)
    val vVelvoRioSelectClassDropdownBadge: View = root.findViewById(R.id.vVelvoRioSelectClassDropdownBadge)
    val ivVelvoRioUserProfilePicture: ImageView = root.findViewById(R.id.ivVelvoRioUserProfilePicture)
    /**
     * Wrapper around the class dropdown row.
     */
    val clSelectClassWrapper: ConstraintLayout = root.findViewById(R.id.clSelectClassWrapper)

    companion object {
        // Inflates with the parent but without attaching, so the layout parameters come from the
        // parent, and adds the view only if asked. A null parent leaves it detached.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentVelvoRioBinding(inflater.inflate(R.layout.fragment_velvo_rio, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
