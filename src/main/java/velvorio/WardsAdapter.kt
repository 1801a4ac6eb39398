/*
 * Displays wards as rows, each with a circular profile picture, an initials placeholder and a
 * name, and forwards taps to the view model. ListAdapter works out list changes with
 * DIFF_CALLBACK. onCreateViewHolder inflates a row and wraps it together with this adapter, and
 * onBindViewHolder fills it from the current item. Binding a selected ward records its position in
 * selectedPosition and draws a ring behind its picture.
 */
package velvorio

import android.graphics.drawable.shapes.OvalShape
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import drawables.InitialsDrawable
import drawables.InitialsDrawableConfig
import com.branelor.classsectionmenu.VelvoRioViewModel
import com.branelor.wmrhsd.R
import com.branelor.wmrhsd.databinding.ItemVelvoRioWardBinding
import app.base.dpToPx
import diffutils.DiffCallbackFactory
import androidx.core.graphics.ColorUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import wards.WardItem

internal class WardsAdapter(val viewModel: VelvoRioViewModel) : ListAdapter<WardItem, WardViewHolder>(DIFF_CALLBACK) {
    /**
     * Position of a bound selected ward. It stays NO_POSITION until a selected ward is bound, and
     * onBindViewHolder only sets it and never clears it.
     */
    var selectedPosition = RecyclerView.NO_POSITION
    companion object {
        /**
         * Item equality rules come from DiffCallbackFactory, and the unchecked cast lets
         * ListAdapter use the result for WardItem.
         */
        @Suppress("UNCHECKED_CAST")
        internal val DIFF_CALLBACK = DiffCallbackFactory(22) as androidx.recyclerview.widget.DiffUtil.ItemCallback<WardItem>
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WardViewHolder {
        // Inflates the row without attaching it to the parent so that RecyclerView can add it,
        // then binds it as ItemVelvoRioWardBinding.
        val binding = ItemVelvoRioWardBinding.bind(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_rooms_menu_ward,
                parent,
                false
            )
        )
        return WardViewHolder(this, binding)
    }
    override fun onBindViewHolder(holder: WardViewHolder, position: Int) {
        val ward = getItem(position)
        if (ward.isSelected) {
            // If several wards are marked selected, the last one bound sets the value.
            holder.adapter.selectedPosition = holder.adapterPosition
        }
        holder.binding.apply {
            ivVelvoRioWardProfilePic.apply {
                // 24 dp converted to pixels gives the size of the placeholder drawable.
                val size = dpToPx(24)
                val request = com.bumptech.glide.Glide.with(context).load(ward.pictureUrl)
                    .transform(CenterCrop(), CircleCrop())
                // Round initials avatar on translucent white, handed to the image request
                val config = InitialsDrawableConfig()
                config.size = size
                // -1 is the ARGB int for opaque white, so the initials are drawn in white.
                config.textColor = -1
                // An alpha of 40 out of 255 makes the circle fill about 16% opaque white.
                val color = ColorUtils.setAlphaComponent(-1, 40)
                config.shape = OvalShape()
                config.color = color
                config.text = ward.nameInitials
                // Glide shows the initials drawable until the center-cropped, circle-cropped
                // picture loads into this ImageView.
                request.placeholder(InitialsDrawable(config)).into(this)
                // Resource 0 removes the ring, so a recycled row that was selected does not keep
                // it.
                setBackgroundResource(
                    if (ward.isSelected) {
                        R.drawable.bg_stroke_white_circle
                    } else {
                        0
                    }
                )
            }
            tvVelvoRioWardNameItem.text = ward.name
            // Each bind replaces the click listener, so a recycled row reports the ward that is
            // now bound to it.
            root.setOnClickListener {
                viewModel.selectWard(ward)
            }
        }
    }
}
