/*
 * Binds one option row of a question's option list: the option goes on the data binding, and
 * clicks go to an ItemClickListener. With a brand colour from the adapter, the checkable view is
 * tinted and gets a layered end drawable: a tinted square under a check mark that is white when
 * checked.
 */
package app.forms.questions

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.branelor.wmrhsd.R
import formsbinding.MultipleSelectionItemBinding
import formsmodels.QuestionOption
import mathutils.BooleanUtils

class CheckableViewHolder(private val adapter: QuestionOptionsAdapter,
                               private val binding: MultipleSelectionItemBinding
): RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val VIEW_TYPE = 0
    }

    fun bind(item: QuestionOption){
        with(binding) {
            this.item = item
        }
        // Color.parseColor throws IllegalArgumentException if brandColor is not a parseable colour
        // string.
        if(BooleanUtils.hasValue(adapter.brandColor)){
            // Both the checked and unchecked states get the brand colour, so the box tint does not
            // change with state.
            val wrapDrawableStateList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked)
                ),
                intArrayOf(Color.parseColor(adapter.brandColor), Color.parseColor(adapter.brandColor))
            )

            val checkStateList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked)
                ), intArrayOf(Color.WHITE)
            )

            binding.checkable.backgroundTintList = wrapDrawableStateList

            val drawableEmpty = ContextCompat.getDrawable(binding.root.context, R.drawable.ic_check_square)
            val drawableCheck = ContextCompat.getDrawable(binding.root.context, R.drawable.ic_check)

            drawableEmpty?.setTintList(wrapDrawableStateList)
            drawableCheck?.setTintList(checkStateList)
            // Check mark drawn on top of the square box
            val layers = LayerDrawable(arrayOf(drawableEmpty, drawableCheck))
            layers.setLayerInset(0, -50, -32, -200, -100)
            layers.setLayerInset(1, -43, -22, -3, -18)
            binding.checkable.setCompoundDrawablesRelative(null, null, layers, null)

        }
        // This is set on every bind, branded or not, so a recycled row reports clicks for its
        // current item.
        binding.checkable.setOnClickListener(ItemClickListener(adapter, item, 1))
    }
}
