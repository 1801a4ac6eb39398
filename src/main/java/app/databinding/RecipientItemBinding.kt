/*
 * Binds one recipient row in a recipient picker: avatar, name, and a selected indicator whose
 * visibility is the opposite of the avatar's. The field callback and invalidateAll set bits in
 * dirtyFlags under the binding's lock and request a rebind. executeBindings then takes and clears
 * those bits and updates only the views they cover. The isSelected ObservableBoolean is
 * re-registered on each relevant pass, so toggling it flips the indicator without reloading the
 * avatar. Clicking the row adds the recipient to the view model's list and starts a thread with
 * every listed user.
 */
package app.databinding

import adapters.BindingAdapters
import android.os.Build
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.viewModelScope
import app.chat.createThreadCoroutine
import kotlinx.coroutines.launch
import app.chat.ErrorState
import app.ui.click.ActionClickListener
import callbacks.ClickCallback
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.wmrhsd.R

class RecipientItemBinding private constructor(
    root: View,
    bindings: Array<Any?>
) : RecipientItemBase(
    null,
    root,
    bindings[1] as ImageView,
    bindings[2] as ImageView,
    bindings[5] as TextView,
    bindings[3] as TextView
), ClickCallback {

    /**
     * Root ConstraintLayout taken from slot 0 of the mapped bindings; it is the view that receives
     * the row click listener.
     */
    val rootLayout: ConstraintLayout

    // Bit set of the bindings that still have to be executed
    var dirtyFlags = -0x1L

    /**
     * Built in init with this binding as its ClickCallback; it is attached only on passes where
     * bit 0x8 is set.
     */
    val clickListener: ActionClickListener

    constructor(root: View) : this(root, mapBindings(root))

    /**
     * Clears the tags of the bound views and registers this binding on the root under
     * R.id.dataBinding. It then replaces the all-ones starting flags with 0x8, so the first pass
     * runs every block.
     */
    init {
        this.avatarView.tag = null
        this.selectedIndicator.tag = null
        rootLayout = bindings[0] as ConstraintLayout
        rootLayout.tag = null
        this.nameView.tag = null

        root.setTag(R.id.dataBinding, this)
        clickListener = ActionClickListener(1, 4, this)
        invalidateAll()
    }

    /**
     * True while any bit is still pending; read under the same lock the writers use.
     */
    override fun hasPendingBindings(): Boolean = synchronized(this) {
        dirtyFlags != 0L
    }

    /**
     * Overwrites the flags rather than ORing them in; 0x8 alone is enough because every mask
     * checked in executeBindings (0xb, 0xa, 0x8) includes it.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L
        }
        requestRebind()
    }

    /**
     * Slot 0 is the recipient's isSelected flag, registered in executeBindings. A change with
     * fieldId 0 marks bit 0x1 and returns true to ask for a rebind; any other slot or field
     * returns false.
     */
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                val localObservable = observable as ObservableBoolean
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x1L
                    }
                    return true
                }
            }
        }
        return false
    }

    /**
     * Reads recipient and view model once. With no view model the click is ignored; with a view
     * model but no recipient, the !! throws.
     */
    override fun onCallbackClick(sourceId: Int) {
        val recipient = recipient
        val viewModel = viewModel
        if (viewModel != null) {
            val selectedRecipient = recipient!!
            val recipientState = viewModel.recipientState
            // Compares the current list size to maxRecipients. With a limit of 3 and 3 recipients
            // listed, the limit error is reported and nothing changes; with 2 listed, the
            // recipient is added.
            if ((recipientState.value as List<*>).size == (viewModel.maxRecipients.value as Number).toInt()) {
                viewModel.handleAction(ErrorState.RECIPIENT_LIMIT_REACHED)
            } else {
                // Works on a copy, so recipientState receives a new list object. A recipient
                // already present is neither added twice nor marked again.
                val recipientsList = ArrayList<RecipientUI>()
                recipientsList.addAll(recipientState.value as Collection<RecipientUI>)
                if (!recipientsList.contains(selectedRecipient)) {
                    // Marks the recipient as selected and notifies the observers of the flag
                    val selected = selectedRecipient.isSelected
                    selected.set(true)
                    recipientsList.add(selectedRecipient)
                }
                // The list is written back even when nothing was added, so observers see an update
                // either way.
                recipientState.value = recipientsList

                // User IDs are read back from the value just assigned, so they include every
                // listed recipient, not only the one clicked.
                val recipients = recipientState.value as Iterable<RecipientUI>
                val userIds = ArrayList<String>(recipients.count())
                for (item in recipients) {
                    userIds.add(item.userId)
                }
                // Thread creation runs in viewModelScope, so it is cancelled along with the view
                // model.
                viewModel.viewModelScope.launch { viewModel.createThreadCoroutine(userIds) }
            }
        }
    }

    /**
     * Flags are copied and cleared under the lock before any view work, so a change that arrives
     * mid-pass sets fresh bits for the next pass instead of being lost.
     */
    override fun executeBindings() {
        var stateFinalValue = 0L

        synchronized(this) {
            stateFinalValue = dirtyFlags
            dirtyFlags = 0L
        }

        val recipient = recipient
        // Mask 0xb covers bits 0x1, 0x2 and 0x8, while 0xa leaves out 0x1. A pass with only 0x1
        // set (selection toggled) updates visibility but leaves the avatar, text and content
        // descriptions unchanged.
        val wFDirtyFlags = stateFinalValue and 0xbL

        var listState1: ObservableBoolean? = null
        var listState2: String? = null
        var listState3: String? = null
        var listState5: Int = 0
        var listState6: Int = 0
        var listState7: String? = null

        var valueSelf = false
        var valueList1 = false

        if (wFDirtyFlags != 0L) {
            // Text and avatar values are read only when bit 0x2 or 0x8 is set and a recipient
            // exists; otherwise they stay null or 0.
            if (stateFinalValue and 0xaL != 0L && recipient != null) {
                listState6 = recipient.placeHolderFontColor
                listState2 = recipient.avatarUrl
                listState3 = recipient.fullName
                listState5 = recipient.placeHolderBackgroundColor
                listState7 = recipient.firstName
            }

            if (recipient != null)
                listState1 = recipient.isSelected
            // Re-registers slot 0 on each such pass so the observed flag follows the current
            // recipient; with no recipient, null is registered and valueSelf stays false.
            updateRegistration(0, listState1)

            if (listState1 != null)
                valueSelf = listState1.get()

            // The avatar is shown while the recipient is not selected
            valueList1 = !valueSelf
        }

        if (stateFinalValue and 0xaL != 0L) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                with(avatarView) {
                    contentDescription = listState7
                }

                with(nameView) {
                    contentDescription = listState3
                }
            }

            // Passes the URL, full name, a null, and the two placeholder colours to loadAvatar.
            BindingAdapters.loadAvatar(avatarView, listState2, listState3, null, listState5, listState6)

            androidx.databinding.adapters.TextViewBindingAdapter.setText(nameView, listState3)
        }

        if (wFDirtyFlags != 0L) {
            // Avatar and indicator always get opposite visibility: a selected recipient hides the
            // avatar and shows the indicator.
            BindingAdapters.setVisible(avatarView, valueList1)
            BindingAdapters.setVisible(selectedIndicator, valueSelf)
        }

        // The click listener is set only on passes with bit 0x8, since it never changes after
        // init.
        if (stateFinalValue and 8L != 0L)
            with(rootLayout) {
                setOnClickListener(clickListener)
            }
    }

    companion object {
        // Views bound by id, mapped to their index in the bindings array
        val viewIdMap: SparseIntArray by lazy {
            SparseIntArray().apply {
                put(R.id.barrier, 4)
                put(R.id.tv_participant_role, 5)
            }
        }

        /**
         * Maps 6 slots, with indices 4 and 5 taken from viewIdMap, so nameView (slot 5) is the
         * view with id tv_participant_role.
         */
        private fun mapBindings(root: View) =
            mapBindings(null, root, 6, null, viewIdMap)
    }
}
