/*
 * Shows WardUi items in a RecyclerView, one item_ward row per ward, and compares rows through
 * WARD_DIFF_CALLBACK when a new list is submitted. Each bind fills in the name and avatar and
 * attaches a click listener that holds this adapter and the bound ward.
 */
package app.wards.ui

import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.core.AttachmentPreviewAdapter
import app.ui.binding.setAvatar
import app.ui.listeners.ActionClickListener as ItemClickListener
import app.wards.databinding.ItemWardBinding
import com.branelor.wmrhsd.R
import diffutils.DiffCallbackFactory
import ui.model.WardUi

class WardAdapter(onWardSelected: WardSelectionCallbacks) :
    AttachmentPreviewAdapter(WARD_DIFF_CALLBACK, 1) {

    val onWardSelected: (Any?) -> Any = onWardSelected

    companion object {
        val WARD_DIFF_CALLBACK: DiffCallbackFactory = DiffCallbackFactory(19)
    }

    override fun onCreateViewHolder(
        parent: android.view.ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = WardViewHolder(
        androidx.databinding.DataBindingUtil.inflate<ItemWardBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_ward,
            parent,
            false
        )
    )

    /**
     * Assumes every holder is a WardViewHolder and every item is a WardUi; anything else throws
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as WardViewHolder).binding.apply {
            (getItem(position) as WardUi).apply {
                tvStudentName.text = displayName
                ivStudentAvatar.setAvatar(
                    this.avatarUrl,
                    this.displayName,
                    R.color.color_primary_alpha_80,
                    R.color.tan20
                )
                // A new listener on each bind keeps the click tied to the ward now at this
                // position after the row is reused.
                holder.itemView.setOnClickListener(ItemClickListener(11, this@WardAdapter, this))
            }
        }
    }


}
