/*
 * Binds one activity log row. The date, points and title TextViews are looked up from the root
 * once, when the binding is made, and inflate builds the row itself.
 */
package app.behavior.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import app.databinding.PlainBinding
import com.branelor.wmrhsd.R

/** Binding of activity_log_list_item: an incentive's date, points and title. */
class ActivityLogListItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    /**
     * These fields are non-null, so construction throws if the layout lacks any of these ids.
     */
    val activityDate: TextView = root.findViewById(R.id.activityDate)
    val activityPoints: TextView = root.findViewById(R.id.activityPoints)
    val activityTitle: TextView = root.findViewById(R.id.activityTitle)

    companion object {
        // Inflates without attaching, then adds the view to parent only when asked; a null parent
        // leaves it detached.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ActivityLogListItemBinding(null, inflater.inflate(R.layout.activity_log_list_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
