/*
 * Abstract binding of the staff detail layout. A concrete subclass passes in the looked-up views,
 * and assigning viewModel requests a full rebind through invalidateAll. Views are exposed as
 * @JvmField so Java callers read them as plain fields.
 */
package staff.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.branelor.wmrhsd.R
import detail.StaffMemberViewModel

/**
 * Binding of the staff detail sheet (staff_detail_element.xml), as the data binding compiler
 * generates it: the views, and the view model whose staffMember the implementation shows.
 */
abstract class BaseStaffMemberItemBinding(
    bindingComponent: Any?,
    root: View,
    @JvmField val staffRv: RecyclerView,
    @JvmField val avatarView: ImageView,
    @JvmField val departmentView: TextView,
    @JvmField val lastNameView: TextView,
    @JvmField val firstNameView: TextView,
    @JvmField val phoneView: TextView,
    @JvmField val titleView: TextView,
    @JvmField val linkView: TextView
) : ViewDataBinding(bindingComponent, root, 1) {

    /**
     * Every assignment, including null, invalidates all bindings, so the views are refreshed for
     * the new model.
     */
    var viewModel: StaffMemberViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    /**
     * No variable is settable by id, so the model can only be supplied through the viewModel
     * property.
     */
    override fun setVariable(variableId: Int, value: Any?) = false

    /**
     * inflate passes no parent and does not attach, so the caller places the root view itself.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BaseStaffMemberItemBinding =
            DataBindingUtil.inflate(inflater, R.layout.staff_detail_element, null, false)
    }
}
