/*
 * Binds each graded question row. Shared fields are read from either result type. The answer is
 * either the text answer or the selected choices, one per line. Points show as given out of max,
 * and the result type shows as readable text. The reviewer line says the question was auto-graded
 * or names the reviewer. DIFF compares rows by id, then by equality.
 */
package gradedview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.assessment.ChoiceQuestionResultUI
import app.assessment.QuestionResultUi
import app.assessment.TextQuestionResultUI
import com.branelor.wmrhsd.R

/** The graded questions of an assessment: question, the student's answer, points, feedback and reviewer. */
class GradedQuestionAdapter : ListAdapter<QuestionResultUi, GradedQuestionAdapter.ViewHolder>(DIFF) {

    /**
     * Views are looked up once per holder, so each bind only sets text and visibility.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.questionTitle)
        val description: TextView = view.findViewById(R.id.questionDescription)
        val answer: TextView = view.findViewById(R.id.questionAnswer)
        val points: TextView = view.findViewById(R.id.questionPoints)
        val result: TextView = view.findViewById(R.id.questionResult)
        val feedback: TextView = view.findViewById(R.id.questionFeedback)
        val reviewer: TextView = view.findViewById(R.id.questionReviewer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_graded_question, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val context = holder.itemView.context
        // The four shared values are packed into an untyped list and destructured, so each needs a
        // cast below; changing their order here breaks those casts.
        val (title, description, feedback, autoGraded) = when (item) {
            is TextQuestionResultUI -> listOf(item.title, item.description, item.feedback, item.autoGraded)
            is ChoiceQuestionResultUI -> listOf(item.title, item.description, item.feedback, item.autoGraded)
        }
        holder.title.text = title as String
        holder.description.text = description as String
        // An empty description hides the view rather than leaving a blank gap.
        holder.description.isVisible = description.isNotEmpty()
        holder.answer.text = when (item) {
            is TextQuestionResultUI -> item.answerText
            is ChoiceQuestionResultUI -> item.selectedChoices.joinToString("\n") { it.title }
        }
        // Both counts go in as format arguments, e.g. 3 given out of 5.
        holder.points.text = context.getString(R.string.graded_question_points, item.pointsGiven, item.maxPoints)
        holder.result.text = when (item) {
            is TextQuestionResultUI -> item.resultType.name
            is ChoiceQuestionResultUI -> item.resultType.name
        }.lowercase().replace('_', ' ')
        holder.feedback.text = feedback as String
        holder.feedback.isVisible = feedback.isNotEmpty()
        val reviewerName = when (item) {
            is TextQuestionResultUI -> item.reviewer.name
            is ChoiceQuestionResultUI -> item.reviewer.name
        }
        // An auto-graded row shows the auto-graded text whatever the reviewer name is.
        holder.reviewer.text = if (autoGraded as Boolean) {
            context.getString(R.string.graded_question_auto_graded)
        } else {
            context.getString(R.string.graded_question_reviewed_by, reviewerName)
        }
        // The line is hidden only when the row is not auto-graded and the reviewer name is empty,
        // since the reviewed-by text would then have no name.
        holder.reviewer.isVisible = autoGraded || reviewerName.isNotEmpty()
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<QuestionResultUi>() {
            // Rows match by id, and equal content skips the rebind.
            override fun areItemsTheSame(oldItem: QuestionResultUi, newItem: QuestionResultUi) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: QuestionResultUi, newItem: QuestionResultUi) = oldItem == newItem
        }
    }
}
