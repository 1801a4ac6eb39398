/*
 * Shows one form in a list row: assigning form calls variablesChanged on the base class, and
 * bindVariables writes the form's name and close date into the two text views.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import app.base.formatDate
import app.databinding.PlainBinding
import com.branelor.media.formsv2.provider.domain.models.FormV2
import com.branelor.wmrhsd.R

/** Binding of forms_v2_list_item: a form's name and close date. */
class FormsV2ListItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val name: TextView = root.findViewById(R.id.name)
    @JvmField val closeDate: TextView = root.findViewById(R.id.close_date)

    var form: FormV2? = null
        set(value) {
            field = value
            variablesChanged()
        }

    /**
     * A null form clears both texts, so a recycled row does not keep the previous form's values.
     */
    override fun bindVariables() {
        name.text = form?.name
        // Without a close date the line is cleared; otherwise the date, formatted by formatDate,
        // fills the forms_closes_on string.
        closeDate.text = form?.closeDate?.let { root.resources.getString(R.string.forms_closes_on, it.formatDate()) }
    }

    /**
     * Goes through DataBindingUtil, and the declared return type fixes its generic result as this
     * class.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FormsV2ListItemBinding =
            DataBindingUtil.inflate(inflater, R.layout.forms_v2_list_item, parent, attach)
    }
}
