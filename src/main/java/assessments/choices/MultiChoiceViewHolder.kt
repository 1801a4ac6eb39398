package assessments.choices

import app.recycler.BindingViewHolder
import com.branelor.wmrhsd.databinding.MultiChoiceSimpleItemBinding

/**
 * Exposes binding so SubmitChoicesAdapter can set choice and isSelect.
 */
class MultiChoiceViewHolder(val binding: MultiChoiceSimpleItemBinding) :
    BindingViewHolder(binding)
