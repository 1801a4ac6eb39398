/*
 * Binds one staff member row from the view model's staffMember LiveData. The constructor maps the
 * layout's views into numbered slots, clears their tags and schedules a full bind. dirtyFlags
 * records pending work: construction and invalidateAll set it, a staffMember change sets bit 1,
 * and executeBindings takes and clears it under a lock before it reads the data. Each pass writes
 * the avatar, names, department, title, phone and link, and hides the department, title, phone or
 * link view when its value is empty.
 */
package staff.ui

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.adapters.TextViewBindingAdapter
import app.base.LinkUtils
import com.branelor.wmrhsd.R
import utils.BaseMapper

/**
 * Slot 0 is the root layout, slots 1 to 7 are the bound views, and slot 8 is the buttons
 * RecyclerView from sViewsWithIds.
 */
class StaffMemberItemBinding private constructor(
    view: View,
    bindings: Array<Any?>
) : BaseStaffMemberItemBinding(
    null,
    view,
    bindings[8] as RecyclerView,
    bindings[1] as ImageView,
    bindings[4] as TextView,
    bindings[3] as TextView,
    bindings[2] as TextView,
    bindings[6] as TextView,
    bindings[5] as TextView,
    bindings[7] as TextView
) {
    /**
     * Starts with all bits set, so hasPendingBindings is true until the first executeBindings.
     */
    var dirtyFlags: Long = -1L

    /**
     * Maps 9 slots, matching indices 0 to 8 used above.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 9, null, sViewsWithIds))

    init {
        (bindings[0] as ConstraintLayout).tag = null
        avatarView.tag = null
        departmentView.tag = null
        lastNameView.tag = null
        firstNameView.tag = null
        phoneView.tag = null
        titleView.tag = null
        linkView.tag = null
        // Storing the binding under R.id.dataBinding lets it be found again from its root view.
        view.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Bit 0x4 forces a full rebind
            this.dirtyFlags = 4L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> onChangeViewModelStaffMember(fieldId)
            else -> false
        }
    }

    /**
     * Only fieldId 0 marks the row dirty; any other field id is ignored and returns false.
     */
    private fun onChangeViewModelStaffMember(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 1L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        // Taking and clearing the flags under the lock means a change that arrives during binding
        // sets fresh bits and causes another pass.
        val flags = synchronized(this) {
            val current = this.dirtyFlags
            this.dirtyFlags = 0L
            current
        }
        val viewModel = this.viewModel
        var avatarDescription: String? = null
        var phoneNumber: String? = null
        var first: String? = null
        var department: String? = null
        var link: String? = null
        var last: String? = null
        var avatar: String? = null
        var title: String? = null
        var phoneNumberIsEmpty = false
        var departmentIsEmpty = false
        var titleIsEmpty = false
        // Mask 7 covers the staffMember bit 1 and the full-rebind bit 4.
        if ((flags and 7L) != 0L) {
            val staffMemberData = viewModel?.staffMember
            // Observes the LiveData under local id 0, which onFieldChange sends to
            // onChangeViewModelStaffMember.
            updateLiveDataRegistration(0, staffMemberData)
            val staffMember = staffMemberData?.value
            val fullName = staffMember?.fullName
            phoneNumber = staffMember?.phoneNumber
            first = staffMember?.first
            department = staffMember?.department
            link = staffMember?.link
            last = staffMember?.last
            avatar = staffMember?.avatar
            title = staffMember?.title
            avatarDescription = avatarView.resources.getString(R.string.avatar_description, fullName)
            // Null counts as not empty: a null phone keeps the view visible with null text, while
            // "" hides it.
            phoneNumberIsEmpty = phoneNumber?.isEmpty() ?: false
            departmentIsEmpty = department?.isEmpty() ?: false
            titleIsEmpty = title?.isEmpty() ?: false
        }
        if ((flags and 7L) != 0L) {
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                avatarView.contentDescription = avatarDescription
            }
            BaseMapper.setAvatar(avatarView, avatar, first, last)
            departmentView.visibility = if (!departmentIsEmpty) View.VISIBLE else View.GONE
            TextViewBindingAdapter.setText(departmentView, department)
            TextViewBindingAdapter.setText(lastNameView, last)
            TextViewBindingAdapter.setText(firstNameView, first)
            phoneView.visibility = if (!phoneNumberIsEmpty) View.VISIBLE else View.GONE
            TextViewBindingAdapter.setText(phoneView, phoneNumber)
            titleView.visibility = if (!titleIsEmpty) View.VISIBLE else View.GONE
            TextViewBindingAdapter.setText(titleView, title)
            val linkText = LinkUtils.toDisplayText(link)
            // A Button link view keeps its own text; only its visibility follows the link.
            if (linkView !is Button) {
                linkView.text = linkText
            }
            linkView.visibility = if (linkText.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    companion object {
        // Views with ids that are not bound through expressions
        val sViewsWithIds = SparseIntArray().apply {
            put(R.id.rv_staff_buttons, 8)
        }
    }
}
