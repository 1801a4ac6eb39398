/*
 * Two small view holders for the class picker: the bottom sheet binding finds its list by id, and
 * each row binding finds its name view. Both hand the root to the shared base class and declare no
 * variables.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PlainBinding
import com.branelor.wmrhsd.R

/** Binding of bottom_sheet_select_class: the class list. */
class SelectClassBottomSheetBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val classesMenuRecyclerView: RecyclerView = root.findViewById(R.id.classesMenuRecyclerView)
}

/** Binding of item_class: a class's name. */
class ItemClassBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val className: TextView = root.findViewById(R.id.className)

    companion object {
        // Inflates with attach false so the parent still supplies layout params, then adds the row
        // to the parent by hand only when asked; a null parent adds nothing.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemClassBinding(null, inflater.inflate(R.layout.item_class, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
