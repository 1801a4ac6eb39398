package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * Common part of the rooms screens' hand-written bindings (what the data binding compiler would
 * generate): no observable fields; a change of a variable marks the binding dirty and asks for a
 * rebind, and [bindViews] writes the variables into the views.
 */
abstract class RoomsBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {

    private var dirty = true

    init {
        setRootTag(root)
    }

    override fun invalidateAll() {
        synchronized(this) { dirty = true }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean = synchronized(this) { dirty }

    final override fun executeBindings() {
        synchronized(this) { dirty = false }
        bindViews()
    }

    /** Writes the variables into the views. */
    protected abstract fun bindViews()

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
}
