/*
 * Holds a recipient row's views, which a subclass passes in, and two variables. Their setters call
 * invalidateAll, which the subclass implements, so its bindings run again after each assignment.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.branelor.chat.ui.MessagesThreadViewModel
import com.branelor.chat.ui.models.RecipientUI

/** Base of the recipient row's binding (recipient_list_item): its views and variables; setting one rebinds the row. */
abstract class RecipientItemBase(
    bindingComponent: DataBindingComponent?,
    root: View,
    val avatarView: ImageView,
    val selectedIndicator: ImageView,
    val roleView: TextView,
    val nameView: TextView,
) : ViewDataBinding(bindingComponent, root, 1) {
    var recipient: RecipientUI? = null
        set(value) {
            field = value
            invalidateAll()
        }

    var viewModel: MessagesThreadViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    /**
     * setVariable always returns false, so a variable set by id is refused and only the typed
     * setters take effect.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
}
