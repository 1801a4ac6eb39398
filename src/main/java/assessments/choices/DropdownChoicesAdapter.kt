/*
 * Supplies the views for a dropdown of answer choices to one question. The closed view is a header
 * bound to the view model and the question id, while each open row shows one Choice plus its
 * selected state. Row selection comes from LiveData returned by the view model's
 * createAnswerChoiceFlow. choiceFlows remembers the LiveData each holder observes, so a reused row
 * can drop its old observer before it observes the new choice. question must be set before any
 * view is built, since both view methods read it.
 */
package assessments.choices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import androidx.lifecycle.LiveData
import com.branelor.rooms.assessments.submitview.SubmitAssessmentViewModel
import com.branelor.wmrhsd.databinding.DropdownChoiceItemBinding
import com.branelor.wmrhsd.databinding.DropdownHeaderItemBinding
import model.Choice
import model.Question
import question.QuestionType

class DropdownChoicesAdapter(val viewModel: SubmitAssessmentViewModel) : BaseAdapter() {
    val items: ArrayList<Choice> = ArrayList()
    lateinit var question: Question
    /**
     * Keyed by holder, so each recycled row has at most one tracked LiveData at a time.
     */
    private val choiceFlows = HashMap<DropdownChoiceViewHolder, LiveData<*>>()

    override fun getItem(position: Int) = items[position]
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount() = items.size

    /**
     * The header ignores position and looks the same whatever is selected; only its question id
     * and view model are bound.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder = if (convertView == null) {
            val inflater = LayoutInflater.from(parent!!.context)
            DropdownHeaderItemBinding.inflate(inflater, parent, false).run {
                viewModel = this@DropdownChoicesAdapter.viewModel
                questionId = this@DropdownChoicesAdapter.question.id
                DropdownHeaderViewHolder(this)
            }.also {
                it.root.tag = it
            }
        } else {
            // A reused view carries its holder in the tag set when it was inflated.
            convertView.tag as DropdownHeaderViewHolder
        }

        return holder.root
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Turns off the list's own checked state, so rows show selection only through the isSelect
        // binding.
        if (parent is ListView && parent.choiceMode != ListView.CHOICE_MODE_NONE) parent.choiceMode =
            ListView.CHOICE_MODE_NONE

        val holder = if (convertView == null) {
            val inflater = LayoutInflater.from(parent!!.context)
            DropdownChoiceItemBinding.inflate(inflater, parent, false)
                .apply {
                    viewModel = this@DropdownChoicesAdapter.viewModel
                    isSingleChoice =
                        this@DropdownChoicesAdapter.question.type == QuestionType.QUESTION_TYPE_SINGLE_CHOICE
                }
                .run {
                    DropdownChoiceViewHolder(this)
                }.also {
                    it.root.tag = it
                }
        } else {
            convertView.tag as DropdownChoiceViewHolder
        }

        val item = items[position]
        holder.run {
            binding.apply {
                choice = item
            }

            // Unhooks the observer left from the choice this row showed before; without it the old
            // choice's flow could still overwrite isSelect.
            choiceFlows.remove(holder)?.removeObservers(holder)
            // With no view model nothing is observed, and the holder keeps no map entry.
            binding.viewModel?.createAnswerChoiceFlow(item)
                ?.also { choiceFlows[holder] = it }
                ?.observe(holder) {
                    binding.apply {
                        isSelect = it
                    }
                }
        }
        return holder.root
    }
}
