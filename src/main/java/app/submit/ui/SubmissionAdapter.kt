/*
 * Binds AssignmentUI items to item_assignment_submission rows and sends the row buttons' actions
 * to SubmitAssignmentViewModel. submit replaces the list as a whole, onDataChanged takes the list
 * from viewModel.assignment, and either call redraws every row with notifyDataSetChanged. Most
 * optional views are hidden when their text is empty, so rows of sparse assignments collapse.
 */
package app.submit.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.branelor.attachments.expandable.list.ExpandableAttachmentList
import com.branelor.submit.assignment.AssignmentUI
import com.branelor.submit.assignment.SubmitAssignmentViewModel
import com.branelor.wmrhsd.R

/**
 * The assignment screens' list: per assignment its title, teacher, due date, instructions and
 * attachments, then the student's submission with its grade and feedback. "Turn in" opens the
 * submission screen (the preview, for one from Google Classroom), "History" the submission's history.
 */
class SubmissionAdapter(private val viewModel: SubmitAssignmentViewModel) :
    RecyclerView.Adapter<SubmissionAdapter.ViewHolder>() {

    /**
     * Only ever replaced, by submit or onDataChanged; getItemCount and onBindViewHolder read it.
     */
    private var items: List<AssignmentUI> = emptyList()

    /** Shows [list] instead of the rows shown so far. */
    fun submit(list: List<AssignmentUI>) {
        items = list
        // The old and new lists are not compared, so every visible row binds again.
        notifyDataSetChanged()
    }

    fun submitList(list: List<AssignmentUI>) = submit(list)

    /** Redraws the rows, e.g. after the view model's data changed. */
    fun onDataChanged() {
        // Replaces the rows with the one current assignment; when the view model holds none, the
        // old rows stay and are only redrawn.
        viewModel.assignment.value?.let { items = listOf(it) }
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.assignmentTitle)
        val teacher: TextView = view.findViewById(R.id.assignmentTeacher)
        val due: TextView = view.findViewById(R.id.assignmentDue)
        val instructions: TextView = view.findViewById(R.id.assignmentInstructions)
        val attachments: ExpandableAttachmentList = view.findViewById(R.id.assignmentAttachments)
        val submissionContent: TextView = view.findViewById(R.id.submissionContent)
        val submissionGrade: TextView = view.findViewById(R.id.submissionGrade)
        val submissionFeedback: TextView = view.findViewById(R.id.submissionFeedback)
        val turnIn: Button = view.findViewById(R.id.turnInSubmission)
        val history: Button = view.findViewById(R.id.submissionHistory)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_assignment_submission, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val assignment = items[position]
        val submission = assignment.submission
        val context = holder.itemView.context
        holder.title.text = assignment.title
        // Trimmed so that a name made only of blanks counts as empty and hides the view on the
        // next line.
        holder.teacher.text = assignment.teacher.fullName.trim()
        holder.teacher.isVisible = holder.teacher.text.isNotEmpty()
        holder.due.text = context.getString(R.string.due_date_at, assignment.dueDate, assignment.dueTime)
        // Visibility depends on dueDate alone; an empty dueTime still leaves the line shown.
        holder.due.isVisible = assignment.dueDate.isNotEmpty()
        // Uses description when instructions are empty.
        holder.instructions.text = assignment.instructions.ifEmpty { assignment.description }
        holder.instructions.isVisible = holder.instructions.text.isNotEmpty()
        holder.attachments.setAttachments(assignment.attachments)
        holder.attachments.isVisible = assignment.attachments.isNotEmpty()
        // A submission with no text shows the placeholder only when it also has no attachments;
        // with attachments the text is left blank.
        holder.submissionContent.text = submission.content.content.ifEmpty {
            if (submission.content.attachments.isEmpty()) context.getString(R.string.empty_submission_text_placeholder) else ""
        }
        // The total comes from maxPoints, or from points when maxPoints is empty; for example,
        // grade "8", an empty maxPoints and points "10" pass "8" and "10" to the string.
        holder.submissionGrade.text = context.getString(R.string.submission_grade, submission.grade, assignment.maxPoints.ifEmpty { assignment.points })
        holder.submissionGrade.isVisible = submission.grade.isNotEmpty()
        holder.submissionFeedback.text = submission.feedback
        holder.submissionFeedback.isVisible = submission.feedback.isNotEmpty()
        // Reads "resubmit" once the submission is turned in, otherwise "submit".
        holder.turnIn.setText(if (submission.turnedIn) R.string.resubmit else R.string.submit)
        holder.turnIn.setOnClickListener {
            // One from Google Classroom is turned in there: its preview opens instead.
            if (assignment.alternateLink.isNotEmpty()) viewModel.navigate(PreviewGoogleClassroom(assignment))
            else viewModel.submitAssignment(submission)
        }
        // History is offered only for a submission that already has an id.
        holder.history.isVisible = submission.id.isNotEmpty()
        holder.history.setOnClickListener {
            // Hands the submission and the assignment's dueAt to the history screen.
            viewModel.navigate(ViewSubmissionHistoryDirections(submission, assignment.dueAt))
        }
    }
}
