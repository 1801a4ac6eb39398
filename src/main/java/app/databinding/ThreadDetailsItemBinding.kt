/*
 * Binds one participant row in a thread's details: avatar, a role label, and a checkmark
 * background that shows seen or sent. setIsSeen and invalidateAll set bits in dirtyFlags under the
 * binding's lock and request a rebind. executeBindings takes and clears the bits, computes only
 * the values whose bits are set, and then applies them. Nothing is observed, so onFieldChange
 * never asks for a rebind.
 */
package app.databinding

import adapters.BindingAdapters
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import app.chat.participantTypeToStringRes
import com.branelor.wmrhsd.R
import androidx.appcompat.content.res.AppCompatResources

class ThreadDetailsItemBinding private constructor(
    root: View,
    bindings: Array<Any?>
) : ThreadDetailsItemBase(
    null,
    root,
    bindings[1] as ImageView,
    bindings[2] as ImageView,
    bindings[3] as TextView,
    bindings[5] as TextView
) {

    // Bit set of the bindings that still have to be executed
    var dirtyFlags = -0x1L

    constructor(root: View) : this(root, mapBindings(root))

    /**
     * Clears view tags, registers this binding on the root under R.id.dataBinding, and sets only
     * bit 0x8. Every mask in executeBindings includes that bit, so the first pass binds all views.
     */
    init {
        avatarView.tag = null
        seenIndicator.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        roleView.tag = null

        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean = synchronized(this) {
        dirtyFlags != 0L
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Stores the value, marks bit 0x2 and notifies listeners before scheduling a rebind. Example:
     * if only setIsSeen(true) was called since the last pass, the flags are 0x2, so only the 0xa
     * blocks run and just the checkmark changes.
     */
    override fun setIsSeen(seen: Boolean?) {
        this.isSeen = seen
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x2L
        }
        notifyPropertyChanged(16)
        super.requestRebind()
    }

    override fun executeBindings() {
        var wfDirtyFlags = 0L

        synchronized(this) {
            wfDirtyFlags = dirtyFlags
            dirtyFlags = 0L
        }

        val details = details
        val isSeen = isSeen
        val viewModel = mViewModel

        var localVariable1: String? = null
        var localVariable2: String? = null
        var localVariable4: Drawable? = null
        var localVariable5: Int = 0

        // Mask 0xd covers bits 0x1, 0x4 and 0x8, while 0x9 covers only 0x1 and 0x8. Avatar data is
        // read only under the narrower mask and only when details exist.
        if (wfDirtyFlags and 0xdL != 0L) {
            if (wfDirtyFlags and 9L != 0L && details != null) {
                localVariable1 = details.avatarUrl
                localVariable2 = details.fullName
            }

            val role = details?.role
            if (viewModel != null) {
                // The role label is resolved only when a view model is present, and then a null
                // details or a null role makes the !! throw. Without a view model, the resource
                // stays 0.
                localVariable5 = participantTypeToStringRes(role!!)
            }
        }

        if (wfDirtyFlags and 0xaL != 0L) {
            // safeUnbox turns null into false, so an unset seen state shows the sent checkmark.
            val localVariable3 = safeUnbox(isSeen)
            if (wfDirtyFlags and 0xaL != 0L) {
                if (localVariable3) {
                    wfDirtyFlags = wfDirtyFlags or 0x20L
                } else
                    wfDirtyFlags = wfDirtyFlags or 0x10L
            }

            // The drawable is resolved through the indicator's own context and later set as its
            // background, not as its image.
            with(seenIndicator) {
                localVariable4 = AppCompatResources.getDrawable(
                    context,
                    if (localVariable3) R.drawable.ic_seen_checkmark else R.drawable.ic_sent_checkmark
                )
            }
        }

        if (wfDirtyFlags and 0x9L != 0L) {
            BindingAdapters.loadAvatar(avatarView, localVariable1, localVariable2, null, null, null)
        }

        if (wfDirtyFlags and 0xaL != 0L) {
            with(seenIndicator) {
                background = localVariable4
            }
        }

        if (wfDirtyFlags and 0xdL != 0L) {
            // setText here receives the string resource id returned by participantTypeToStringRes.
            roleView.setText(localVariable5)
        }
    }

    companion object {
        // Views bound by id, mapped to their index in the bindings array
        val viewIdMap: SparseIntArray by lazy {
            SparseIntArray().apply {
                put(R.id.barrier, 4)
                put(R.id.tv_teacher, 5)
            }
        }

        /**
         * Maps 6 slots; roleView is slot 5, which viewIdMap assigns to the view with id
         * tv_teacher.
         */
        private fun mapBindings(root: View) =
            mapBindings(null, root, 6, null, viewIdMap)
    }
}
