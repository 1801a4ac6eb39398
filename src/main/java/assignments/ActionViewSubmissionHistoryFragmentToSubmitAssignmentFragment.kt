package assignments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.branelor.submit.assignment.SubmissionUI
import com.branelor.wmrhsd.R

/**
 * Safe-Args directions to the submission screen for [submission]: its assignment id (what the
 * screen loads), the submission and the assignment's due date.
 */
data class ActionViewSubmissionHistoryFragmentToSubmitAssignmentFragment(
    val submission: SubmissionUI,
    val dueDate: String,
) : NavDirections {

    override fun getActionId(): Int = R.id.action_viewSubmissionHistoryFragment_to_submitAssignmentFragment

    override fun getArguments(): Bundle = Bundle().apply {
        putString("assignmentId", submission.assignmentId)
        putParcelable("submission", submission)
        putString("assignmentDueDate", dueDate)
    }
}
