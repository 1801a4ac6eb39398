/*
 * Holds the conversation screen's views, looked up by id when the binding is built, on top of the
 * data binding base class without any binding logic. Every data binding override is a no-op, so
 * views change only when code assigns them directly.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.branelor.chat.ui.MessagesThreadViewModel
import com.branelor.chat.ui.senderbox.SenderCenterBox
import com.branelor.wmrhsd.R
import com.google.android.material.chip.ChipGroup

/** Binding of message_thread_fragment (the conversation screen); the screen sets its views itself. */
class FragmentMessagesThreadBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val tvThreadTitle: TextView = root.findViewById(R.id.tvThreadTitle)
    val tvParticipantRole: TextView = root.findViewById(R.id.tvParticipantRole)
    val translationAtribution: TextView = root.findViewById(R.id.translationAtribution)
    val ivGoogleAttribution: ImageView = root.findViewById(R.id.ivGoogleAttribution)
    val chipGroup: ChipGroup = root.findViewById(R.id.chipGroup)
    /**
     * recipientsChips is a second name for chipGroup, not a separate view.
     */
    val recipientsChips: ChipGroup get() = chipGroup
    val tvSelectUserHint: TextView = root.findViewById(R.id.tvSelectUserHint)
    val searchViewContacts: SearchView = root.findViewById(R.id.search_view_contacts)
    val rvRecipient: RecyclerView = root.findViewById(R.id.rvRecipient)
    val rvMessages: RecyclerView = root.findViewById(R.id.rvMessages)
    val containerForm: SenderCenterBox = root.findViewById(R.id.container_form)

    /**
     * A plain field: assigning it triggers no rebind, and nothing in this class reads it.
     */
    var viewModel: MessagesThreadViewModel? = null

    init {
        // Tags the root with this binding, so data binding lookups on the view find this instance.
        setRootTag(root)
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
    /**
     * Schedules a rebind whose executeBindings does nothing.
     */
    override fun invalidateAll() = requestRebind()
    override fun hasPendingBindings(): Boolean = false
    override fun executeBindings() = Unit
}
