package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * Common part of the rooms screens' hand-written bindings (what the data binding compiler would
 * generate): no observable fields; a change of a variable asks for a rebind, and
 * [executeBindings] writes the variables into the views.
 */
abstract class RoomsBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {

    init {
        setRootTag(root)
    }

    override fun invalidateAll() {
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
}
