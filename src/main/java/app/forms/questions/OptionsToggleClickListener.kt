/*
 * Opens or closes a multi-select question's option list by flipping its visibility between GONE
 * and VISIBLE. Kind 0, set on the selected-items text, also clears the input layout's error before
 * toggling. Every other kind, such as the one set on the end icon, only toggles.
 */
package app.forms.questions

import android.view.View
import androidx.core.view.isVisible

class OptionsToggleClickListener(
    private val holder: MultiSelectQuestionViewHolder,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                holder.binding.InputLayoutQuestionMultiSelect.error = null
                holder.binding.options.visibility =
                    if (holder.binding.options.isVisible) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
            }
            else -> {
                holder.binding.options.visibility =
                    if (holder.binding.options.isVisible) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
            }
        }
    }
}
