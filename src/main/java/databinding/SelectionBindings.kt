/*
 * Wraps the selection sheet layout and its footer layout in bindings that look up their child
 * views once, at construction. Each companion inflate() inflates without attaching, then adds the
 * view to the parent itself only when asked, and passes no binding component. The sheet binding
 * also holds a title and a view model, and bindVariables writes the stored title into the title
 * view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PlainBinding
import app.selection.ui.SelectionViewModel
import com.branelor.wmrhsd.R
import com.google.android.material.button.MaterialButton

/** Binding of selection_dialog: the sheet's title, search field, list and footer slot. */
class SelectionDialogBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    /**
     * The view properties are non-null Kotlin types, so if the layout is missing any of these ids,
     * construction throws instead of leaving a null field.
     */
    val titleView: TextView = root.findViewById(R.id.tv_title)
    val searchView: SearchView = root.findViewById(R.id.searchView)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val footerContainer: ViewGroup = root.findViewById(R.id.footerContainer)

    var viewModel: SelectionViewModel? = null

    var title: String? = null
        set(value) {
            // The value is stored before variablesChanged() runs, so bindVariables sees the new
            // title. A null title clears the text.
            field = value
            variablesChanged()
        }

    override fun bindVariables() {
        titleView.text = title
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SelectionDialogBinding(null, inflater.inflate(R.layout.selection_dialog, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

/** Binding of selection_footer: the confirm button. */
class SelectionFooterBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val confirmButton: MaterialButton = root.findViewById(R.id.confirmButton)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SelectionFooterBinding {
            // The parent is still passed so the inflated root gets layout params from it. If
            // attachToParent is true but the parent is null, nothing is attached.
            val view = inflater.inflate(R.layout.selection_footer, parent, false)
            if (attachToParent) parent?.addView(view)
            return SelectionFooterBinding(null, view)
        }
    }
}
