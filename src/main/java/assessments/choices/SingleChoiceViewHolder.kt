package assessments.choices

import app.recycler.BindingViewHolder
import com.branelor.wmrhsd.databinding.SingleChoiceSimpleItemBinding

/**
 * Exposes binding so SubmitChoicesAdapter can set choice and isSelect.
 */
class SingleChoiceViewHolder(val binding: SingleChoiceSimpleItemBinding) :
    BindingViewHolder(binding)
