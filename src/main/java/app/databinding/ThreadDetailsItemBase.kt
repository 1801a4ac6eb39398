/*
 * Holds a message details row's views, which a subclass passes in. Setting details or viewModel
 * calls invalidateAll so the subclass rebinds, while isSeen is stored without a rebind.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.branelor.chat.ui.MessagesThreadDetailsViewModel
import com.branelor.chat.ui.MessageThreadUI

/** Base of a message details row's binding (seen_sent_message_item): its views and variables; setting one rebinds the row. */
abstract class ThreadDetailsItemBase(
    bindingComponent: DataBindingComponent?,
    root: View,
    val avatarView: ImageView,
    val seenIndicator: ImageView,
    val roleView: TextView,
    val nameView: TextView,
) : ViewDataBinding(bindingComponent, root, 0) {
    var details: MessageThreadUI? = null
        set(value) {
            field = value
            invalidateAll()
        }

    var isSeen: Boolean? = null

    /**
     * viewModel reads and writes this field; assigning mViewModel directly skips the invalidateAll
     * that the viewModel setter adds.
     */
    var mViewModel: MessagesThreadDetailsViewModel? = null

    var viewModel: MessagesThreadDetailsViewModel?
        get() = mViewModel
        set(value) {
            mViewModel = value
            invalidateAll()
        }

    abstract fun setIsSeen(seen: Boolean?)

    override fun setVariable(variableId: Int, value: Any?): Boolean = false
}
