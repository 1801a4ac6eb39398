/*
 * Binds a messages screen's thread header, toolbar and contact search view to a view model. Two
 * observed sources feed dirtyFlags: the selectedThread StateFlow in slot 0 (bit 0x1) and the
 * threadFilterMapped LiveData in slot 1 (bit 0x2). setTotalCount and setSelectedCount set bits 0x4
 * and 0x8, and invalidateAll sets 0x20. executeBindings takes and clears the bits under the lock,
 * re-registers both sources, and updates only the views whose masks match.
 */
package app.databinding

import adapters.BindingAdapters
import android.os.Build
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.ActionClickListener
import callbacks.ClickCallback
import com.branelor.chat.ui.header.ChatHeaderTextView
import com.branelor.chat.ui.models.ThreadUI
import com.branelor.chat.ui.senderbox.SenderCenterBox
import com.branelor.wmrhsd.R
import androidx.databinding.ViewDataBindingKtx
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.flow.MutableStateFlow

class ComposeMessageBinding private constructor(
    root: View,
    bindings: Array<Any?>
) : FragmentMessagesThreadBinding(
    null,
    root,
    bindings[9] as ChipGroup,
    bindings[16] as SenderCenterBox,
    bindings[5] as TextView,
    bindings[2] as ChatHeaderTextView,
    bindings[7] as ImageView,
    bindings[3] as ConstraintLayout,
    bindings[10] as AppCompatTextView,
    bindings[15] as RecyclerView,
    bindings[14] as RecyclerView,
    bindings[13] as SearchView,
    bindings[1] as Toolbar,
    bindings[6] as TextView
), ClickCallback {

    // Bit set of the bindings that still have to be executed
    var dirtyFlags = -0x1L

    /**
     * Created in init with this binding as its ClickCallback; it is set as the toolbar navigation
     * listener only on passes with bit 0x20.
     */
    val navigationListener: ActionClickListener

    constructor(root: View) : this(root, mapBindings(root))

    /**
     * Clears tags on the header, root, search view and toolbar, and registers this binding on the
     * root under R.id.dataBinding. It then sets only bit 0x20, which every mask in executeBindings
     * includes, so the first pass binds everything.
     */
    init {
        header.setTag(null)
        (bindings[0] as ConstraintLayout).tag = null
        searchView.tag = null
        toolbar.tag = null

        root.setTag(R.id.dataBinding, this)
        navigationListener = ActionClickListener(1, 4, this)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean = synchronized(this) {
        dirtyFlags != 0L
    }

    /**
     * Replaces all pending bits with 0x20 rather than adding it; that single bit still forces
     * every block to run.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20L
        }
        requestRebind()
    }

    /**
     * Slot 1 (threadFilterMapped LiveData) is handled by onLoadingChanged, and slot 0
     * (selectedThread StateFlow) marks bit 0x1. Each returns true only for fieldId 0, and any
     * other slot returns false.
     */
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            1 -> {
                val localObservable = observable as LiveData<*>
                onLoadingChanged(fieldId)
            }

            0 -> {
                val localObservable = observable as MutableStateFlow<*>
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x1L
                    }
                    true
                } else
                    false
            }

            else -> {
                false
            }
        }
    }

    /**
     * Without a view model the click does nothing; otherwise a fresh Any is passed to
     * attachmentsLive.i.
     */
    override fun onCallbackClick(sourceId: Int) {
        val viewModel = viewModel
        if (viewModel != null) {
            viewModel.attachmentsLive.i(Any())
        }
    }

    /**
     * Stores the count, marks bit 0x4, notifies listeners and schedules a rebind; only the
     * header's text appearance depends on this count.
     */
    override fun setTotalCount(totalCount: Int?) {
        this.totalCount = totalCount
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x4L
        }
        notifyPropertyChanged(37)
        super.requestRebind()
    }

    /**
     * Works like setTotalCount but with bit 0x8; the header uses this count for group chats.
     */
    override fun setSelectedCount(selectedCount: Int?) {
        this.selectedCount = selectedCount
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x8L
        }

        notifyPropertyChanged(36)
        super.requestRebind()
    }

    /**
     * Marks bit 0x2, which drives the search view's visibility, and returns true only for fieldId
     * 0.
     */
    fun onLoadingChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    /**
     * Snapshots and clears the flags under the lock first, so any change arriving during the pass
     * is kept for the next one.
     */
    override fun executeBindings() {
        var wfDirtyFlags = 0L

        synchronized(this) {
            wfDirtyFlags = dirtyFlags
            dirtyFlags = 0L
        }

        val totalCount = totalCount
        val selectedCount = selectedCount
        val viewModel = viewModel
        var localVariable0: ThreadUI? = null
        var isGroupChat = false
        var localVariable2: Int = 0
        var localCure3: Boolean? = null

        // The masks break down as 0x3d = 0x1, 0x4, 0x8, 0x10 and 0x20; 0x32 = 0x2, 0x10 and 0x20;
        // 0x31 = 0x1, 0x10 and 0x20. For example, a lone setSelectedCount (0x8) re-reads the
        // thread and the header style but leaves header.thread and the search view alone.
        if (wfDirtyFlags and 0x3fL != 0L) {
            if (wfDirtyFlags and 0x3dL != 0L) {
                val selectedThread = viewModel?.selectedThread
                // Registers the flow in slot 0 on each such pass so the subscription follows the
                // current selectedThread. With no view model, null is registered and isGroupChat
                // stays false.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, selectedThread)
                localVariable0 = selectedThread?.value as ThreadUI?
                isGroupChat = localVariable0?.isGroupChat ?: false
                if (wfDirtyFlags and 0x3dL != 0L) {
                    if (isGroupChat) {
                        wfDirtyFlags = wfDirtyFlags or 0x80L
                    } else {
                        wfDirtyFlags = wfDirtyFlags or 0x40L
                    }
                }
            }

            if (wfDirtyFlags and 0x32L != 0L) {
                val threadFilterMapped = viewModel?.threadFilterMapped
                updateLiveDataRegistration(
                    1,
                    threadFilterMapped
                )

                if (threadFilterMapped != null)
                    // The search view's visibility comes from threadFilterMapped.d(); with no view
                    // model it stays null.
                    localCure3 = threadFilterMapped.d() as Boolean?
            }
        }

        // Group chats use the selected-count style, other threads the total-count style
        if (wfDirtyFlags and 0x3dL != 0L) {
            // safeUnbox maps a null count to 0. Example: a group chat with selectedCount 2 gives
            // 2, and a thread that is not a group chat, with totalCount null, gives 0.
            localVariable2 = safeUnbox(if (isGroupChat) selectedCount else totalCount)
        }

        if (wfDirtyFlags and 0x31L != 0L) {
            header.thread = localVariable0
        }

        if (wfDirtyFlags and 0x3dL != 0L) {
            // This Int overload of setTextAppearance is called only on API 23 and above; older
            // devices keep the current appearance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                header.setTextAppearance(localVariable2)
        }

        if (wfDirtyFlags and 0x32L != 0L) {
            // Passes the Boolean to setVisible as is, including null.
            BindingAdapters.setVisible(searchView, localCure3)
        }

        // Only bit 0x20 reattaches the navigation listener.
        if (wfDirtyFlags and 0x20L != 0L) {
            toolbar.setNavigationOnClickListener(navigationListener)
        }
    }

    companion object {
        // Views bound by id, mapped to their index in the bindings array
        val viewIdMap: SparseIntArray by lazy {
            SparseIntArray().apply {
                put(R.id.appBarLayout, 4)
                put(R.id.headerSubtitle, 5)
                put(R.id.translationAtribution, 6)
                put(R.id.ivGoogleAttribution, 7)
                put(R.id.toLabel, 8)
                put(R.id.chipGroup, 9)
                put(R.id.recipientSearchEditText, 10)
                put(R.id.topBarrier, 11)
                put(R.id.bottomBarrier, 12)
                put(R.id.search_view_contacts, 13)
                put(R.id.rvRecipient, 14)
                put(R.id.rvMessages, 15)
                put(R.id.container_form, 16)
            }
        }

        /**
         * Maps 17 slots, with indices 4 to 16 taken from viewIdMap.
         */
        private fun mapBindings(root: View) =
            ViewDataBinding.A(root, 17, null, viewIdMap)
    }
}
