/*
 * Binds each question to a row that holds both a choices list and a text field, showing only the
 * one that fits the question's type. Choice rows get a fresh SubmitChoicesAdapter on each bind.
 * Text rows get a TextWatcher, kept on the holder and swapped on every bind, so edits always
 * report against the question currently shown. Setting questions rebinds everything.
 */
package submitview

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import assessments.choices.SubmitChoicesAdapter
import com.branelor.rooms.assessments.submitview.SubmitAssessmentViewModel
import com.branelor.wmrhsd.R
import model.MultipleChoiceQuestion
import model.Question
import model.QuestionDetails

/**
 * The questions of an assessment being answered: choice questions list their choices
 * ([SubmitChoicesAdapter]), text questions take the answer in a text field. Answers go to the view
 * model as they are given.
 */
class AssessmentQuestionsAdapter(private val viewModel: SubmitAssessmentViewModel) :
    RecyclerView.Adapter<AssessmentQuestionsAdapter.QuestionViewHolder>() {

    var questions: List<Question> = emptyList()
        set(value) {
            field = value
            // There is no diffing, so any new list rebinds every row.
            notifyDataSetChanged()
        }

    class QuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.questionTitle)
        val description: TextView = view.findViewById(R.id.questionDescription)
        val choices: RecyclerView = view.findViewById(R.id.choicesList)
        val answer: EditText = view.findViewById(R.id.answerText)
        /**
         * Tracks the listener currently attached to answer, so a later bind can detach it.
         */
        var watcher: TextWatcher? = null
    }

    override fun getItemCount() = questions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        QuestionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_assessment_question, parent, false))

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val question = questions[position]
        holder.title.text = question.title
        holder.description.text = question.description
        holder.description.isVisible = question.description.isNotEmpty()
        // The watcher must be removed first: a recycled EditText would otherwise report edits,
        // including the setText below, under the question it showed before.
        holder.watcher?.let { holder.answer.removeTextChangedListener(it) }
        holder.watcher = null
        when (question) {
            is MultipleChoiceQuestion -> {
                holder.answer.isVisible = false
                holder.choices.isVisible = true
                // A new choices adapter on each bind, with its question set before the choices are
                // submitted.
                val adapter = SubmitChoicesAdapter(viewModel).also { it.question = question }
                holder.choices.adapter = adapter
                adapter.submitList(question.choices)
            }
            is QuestionDetails -> {
                holder.choices.isVisible = false
                // The adapter is cleared so the hidden list keeps no choices from a previous
                // question.
                holder.choices.adapter = null
                holder.answer.isVisible = true
                // setText is called only when the text differs, so rebinding the same answer keeps
                // the cursor. It runs before the new watcher is attached, so it is not sent back
                // to the view model.
                if (holder.answer.text.toString() != question.text) holder.answer.setText(question.text)
                holder.watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                    override fun afterTextChanged(s: Editable?) {
                        // Sends the whole current text on each edit, with null as "".
                        viewModel.onAnswerTextChanged(question.id, s?.toString().orEmpty())
                    }
                }.also { holder.answer.addTextChangedListener(it) }
            }
        }
    }
}
