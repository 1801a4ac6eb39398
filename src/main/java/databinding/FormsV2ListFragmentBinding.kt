/*
 * Holds the forms list screen's toolbar and list, found by id on construction, together with its
 * view model.
 */
package databinding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PlainBinding
import com.branelor.media.formsv2.ui.FormsV2ListViewModel
import com.branelor.wmrhsd.R

/** Binding of forms_v2_list_fragment: the toolbar with its search and the forms list. */
class FormsV2ListFragmentBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val formsToolbar: Toolbar = root.findViewById(R.id.forms_toolbar)
    @JvmField val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)

    /**
     * Each assignment stores the value and notifies the base class through variablesChanged, even
     * when the same view model is set again.
     */
    var viewModel: FormsV2ListViewModel? = null
        set(value) {
            field = value
            variablesChanged()
        }
}
