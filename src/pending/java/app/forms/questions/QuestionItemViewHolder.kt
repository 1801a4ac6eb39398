/*
 * Wraps an option list item binding's root as a RecyclerView row, keeping the options adapter and
 * the binding.
 */
package app.forms.questions

import androidx.recyclerview.widget.RecyclerView
import formsbinding.OptionListItemBinding

class QuestionItemViewHolder(
        private val viewModel: QuestionOptionsAdapter,
        private val binding: OptionListItemBinding
) : RecyclerView.ViewHolder(binding.root)
