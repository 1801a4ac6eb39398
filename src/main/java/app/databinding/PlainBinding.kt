package app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * Base of the hand-written bindings of plain layouts (what the data binding compiler would
 * generate): its views are looked up by id, and a binding with variables sets its views from them
 * in [bindVariables] when a variable changes.
 */
abstract class PlainBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {

    private var dirty = true

    init {
        root.setTag(androidx.databinding.library.R.id.dataBinding, this)
    }

    /** Marks the variables changed and schedules [bindVariables]. */
    protected fun variablesChanged() {
        synchronized(this) { dirty = true }
        requestRebind()
    }

    protected open fun bindVariables() = Unit

    override fun executeBindings() {
        synchronized(this) { dirty = false }
        bindVariables()
    }

    override fun hasPendingBindings(): Boolean = synchronized(this) { dirty }

    override fun invalidateAll() = variablesChanged()

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = false
}
