/*
 * Supplies the option rows of one form question to a RecyclerView, reusing
 * AttachmentPreviewAdapter with an option diff callback. Every row gets the same view type. Type 1
 * inflates a tappable option button, type 3 a multiple-selection row, and any other value throws
 * when a holder is created. Option buttons take the brand color as their tint when one is set, and
 * a tap passes the option to the itemClick callback. Multiple-selection rows bind themselves.
 */
package app.forms.questions

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.branelor.media.formsv2.details.FormV2DetailsViewModel
import com.branelor.wmrhsd.R
import formsbinding.MultipleOptionListItemBinding
import formsbinding.MultipleSelectionItemBinding
import formsmodels.FormQuestion
import formsmodels.QuestionOption
import mathutils.BooleanUtils
import app.core.AttachmentPreviewAdapter

class QuestionOptionsAdapter(
    viewType: Int,
    question: FormQuestion,
    val brandColor: String,
    viewModel: FormV2DetailsViewModel,
    val itemClick: (QuestionOption) -> Unit
) : AttachmentPreviewAdapter(DIFF_CALLBACK, viewType) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is OptionViewHolder -> {
                // The cast assumes every item in the list is a QuestionOption.
                val item = getItem(position) as QuestionOption
                holder.binding.question = item
                /**
                 * If a brand color is set, it tints the option.
                 */
                if (BooleanUtils.isNotNullOrEmpty(brandColor)) {
                    // Checked and unchecked states map to the same brand color, so the button and
                    // the box keep one tint in either state.
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    )

                    // brandColor must be a string Color.parseColor accepts, for example "#3366CC",
                    // or this throws IllegalArgumentException.
                    val colors = intArrayOf(
                        Color.parseColor(brandColor),
                        Color.parseColor(brandColor)
                    )

                    // The check mark's list has only a checked entry, mapped to white, so the mark
                    // shows white over the brand-colored box when checked.
                    val innerColors = arrayOf(
                        intArrayOf(android.R.attr.state_checked)
                    )

                    val innerColorsInt = intArrayOf(
                        Color.WHITE
                    )

                    val myList = ColorStateList(states, colors)
                    val innerColorStateList = ColorStateList(
                        innerColors,
                        innerColorsInt
                    )

                    holder.binding.optionButton.backgroundTintList = myList

                    val drawable = ContextCompat.getDrawable(holder.binding.root.context, R.drawable.ic_check_square)
                    val drawable2 =
                        ContextCompat.getDrawable(holder.binding.root.context, R.drawable.ic_check)
                    drawable?.setTintList(myList)
                    drawable2?.setTintList(innerColorStateList)

                    // Layer 0 is the box and layer 1 is the check mark drawn over it. The negative
                    // insets, in pixels, let each layer extend past the LayerDrawable's bounds by
                    // different amounts.
                    val layerDrawable = LayerDrawable(arrayOf(drawable, drawable2))
                    layerDrawable.setLayerInset(0, -50, -32, -200, -100)
                    layerDrawable.setLayerInset(1, -43, -22, -3, -18)
                    // The combined drawable goes in the end slot, after the text in the layout
                    // direction.
                    holder.binding.optionButton.setCompoundDrawablesRelative(null, null, layerDrawable, null)
                }
                holder.binding.optionButton.setOnClickListener {
                    itemClick(item)
                }
            }
            is MultipleSelectionViewHolder -> {
                val item = getItem(position) as QuestionOption
                holder.bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when(viewType){
            1 -> {
                val binding = MultipleOptionListItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                OptionViewHolder(this, binding)
            }
            3 -> {
                val binding = MultipleSelectionItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                MultipleSelectionViewHolder(this, binding)
            }
            else -> throw IllegalStateException("Illegal view type")
        }
    }

    /**
     * All options share the view type passed to the adapter.
     */
    override fun getItemViewType(position: Int): Int = viewType

    companion object{

        /**
         * Kept in the companion so it can be passed to the superclass constructor, where instance
         * members are not yet available.
         */
        val DIFF_CALLBACK = OptionDiffCallback

    }
}
