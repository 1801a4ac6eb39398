/*
 * Hand-written bindings for the selection dialog's rows: a header row that shows an item's name,
 * and check or radio rows that share SelectableRowBinding. Setting selectionItem calls
 * variablesChanged, and bindVariables writes the item into the views. A row's tick comes from the
 * view model's selectableItems, and a tap is handed to the view model.
 */
package app.selection.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import app.databinding.PlainBinding
import app.model.SelectionItem
import app.selection.ui.SelectionViewModel
import com.branelor.wmrhsd.R

/** Binding of selection_dialog_list_header: a header row's text. */
class HeaderBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val headerText: TextView = root.findViewById(R.id.headerText)

    var selectionItem: SelectionItem? = null
        set(value) {
            field = value
            variablesChanged()
        }

    override fun bindVariables() {
        headerText.text = selectionItem?.name
    }

    /**
     * Inflates with attachToParent false so the view gets parent's layout params, then adds it to
     * parent only when asked; with a null parent nothing is added.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            HeaderBinding(null, inflater.inflate(R.layout.selection_dialog_list_header, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

/** A selectable row: its check (or radio) shows whether the item is ticked; a tap toggles it. */
abstract class SelectableRowBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val check: CompoundButton = root.findViewById(R.id.selectionCheck)

    /**
     * Has no setter hook, so changing it does not rebind; set it before selectionItem.
     */
    var viewModel: SelectionViewModel? = null

    var selectionItem: SelectionItem? = null
        set(value) {
            field = value
            variablesChanged()
        }

    override fun bindVariables() {
        // With no item bound, the row keeps whatever it showed before.
        val item = selectionItem ?: return
        check.text = item.name
        // Clears the listener first so the programmatic isChecked below fires no checked-change
        // callback.
        check.setOnCheckedChangeListener(null)
        // Ticked only when selectableItems holds this item; a null view model or a null list shows
        // the row unticked.
        check.isChecked = viewModel?.selectableItems?.value?.contains(item) == true
        // The tap passes the bound item to onItemClicked; the shown tick is reset from
        // selectableItems the next time the row binds.
        check.setOnClickListener { viewModel?.onItemClicked(item) }
    }
}

/** Binding of selection_dialog_list_item (a check row). */
class ItemBinding(component: DataBindingComponent?, root: View) : SelectableRowBinding(component, root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemBinding(null, inflater.inflate(R.layout.selection_dialog_list_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

/** Binding of selection_dialog_radio_item (a radio row, single selection). */
class RadioItemBinding(component: DataBindingComponent?, root: View) : SelectableRowBinding(component, root) {
    /**
     * Radio rows bind exactly like check rows; only the inflated layout differs.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            RadioItemBinding(null, inflater.inflate(R.layout.selection_dialog_radio_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
