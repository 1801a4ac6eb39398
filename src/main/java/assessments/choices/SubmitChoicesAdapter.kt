/*
 * Shows a question's choices in a RecyclerView and picks single-choice or multi-choice row layouts
 * from the question type. Each row is created with the view model bound. Binding a row sets its
 * Choice and observes the view model's answer flow for that choice, copying each value into
 * isSelect. question must be set before the first holder is created. Items are matched by id and
 * compared by equality when the list changes.
 */
package assessments.choices

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.branelor.rooms.assessments.submitview.SubmitAssessmentViewModel
import com.branelor.wmrhsd.databinding.MultiChoiceSimpleItemBinding
import com.branelor.wmrhsd.databinding.SingleChoiceSimpleItemBinding
import androidx.recyclerview.widget.DiffUtil
import app.recycler.BindingListAdapter
import app.recycler.BindingViewHolder
import model.Choice
import model.Question
import question.QuestionType

class SubmitChoicesAdapter(
    val viewModel: SubmitAssessmentViewModel,
) : BindingListAdapter<Choice, BindingViewHolder>(DIFF_CALLBACK) {
    lateinit var question: Question

    override fun onCreateBindingViewHolder(parent: RecyclerView, viewType: Int): BindingViewHolder {
        // viewType is not used: the layout depends only on question.type, so every row in one list
        // shares a layout, and any type other than single choice gets the multi-choice row.
        val viewHolder = when (question.type) {
            QuestionType.QUESTION_TYPE_SINGLE_CHOICE -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = SingleChoiceSimpleItemBinding.inflate(inflater, parent, false)
                binding.viewModel = viewModel
                SingleChoiceViewHolder(binding)
            }
            else -> {
                val inflater = LayoutInflater.from(parent.context)
                MultiChoiceSimpleItemBinding.inflate(inflater, parent, false)
                    .apply {
                        viewModel = this@SubmitChoicesAdapter.viewModel
                    }
                    .run {
                        MultiChoiceViewHolder(this)
                    }
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // A null item leaves the row as it was.
        val item = getItem(position) ?: return
        when (holder) {
            is SingleChoiceViewHolder -> {
                holder.run {
                    binding.apply {
                        choice = item
                    }

                    // The holder is the lifecycle owner, so updates reach the row only while its
                    // lifecycle is active.
                    binding.viewModel?.createAnswerChoiceFlow(item)
                        ?.observe(holder) {
                            binding.apply {
                                isSelect = it
                            }
                        }
                }
            }
            is MultiChoiceViewHolder -> {
                holder.run {
                    binding.apply {
                        choice = item
                    }

                    binding.viewModel?.createAnswerChoiceFlow(item)
                        ?.observe(holder) {
                            binding.apply {
                                isSelect = it
                            }
                        }
                }
            }
        }
    }

    companion object {
        /**
         * A choice with the same id but changed fields counts as the same row with new content, so
         * it is rebound in place rather than replaced.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Choice>() {
            override fun areItemsTheSame(oldItem: Choice, newItem: Choice) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Choice, newItem: Choice) = oldItem == newItem
        }
    }
}
