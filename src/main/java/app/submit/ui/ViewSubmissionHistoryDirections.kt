/*
 * Describes navigation to the submission history screen, packing the submission and due date into
 * a Bundle under the keys that SubmissionHistoryFragmentArgs.fromBundle reads back. Equality and
 * hashing use both fields, so two directions holding equal values compare equal.
 */
package app.submit.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.submit.assignment.SubmissionUI
import com.branelor.wmrhsd.R
import java.io.Serializable

class ViewSubmissionHistoryDirections(
    val submission: SubmissionUI,
    val assignmentDueDate: String
) : NavDirections {

    override fun getActionId(): Int = R.id.viewSubmissionHistory

    override fun getArguments(): Bundle {
        val value = Bundle()
        // Parcelable is tried before Serializable; if SubmissionUI were neither, building the
        // arguments fails with UnsupportedOperationException instead of dropping the submission.
        if (Parcelable::class.java.isAssignableFrom(SubmissionUI::class.java)) {
            value.putParcelable("submission", this.submission as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SubmissionUI::class.java)) {
            value.putSerializable("submission", this.submission as Serializable)
        } else {
            throw UnsupportedOperationException("" + SubmissionUI::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        value.putString("assignmentDueDate", assignmentDueDate)
        return value
    }

    override fun equals(another: Any?): Boolean {
        if (this === another) {
            return true
        }
        if (another !is ViewSubmissionHistoryDirections) {
            return false
        }
        val otherSubmission = another
        if (submission != otherSubmission.submission) {
            return false
        }
        if (assignmentDueDate != otherSubmission.assignmentDueDate) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Example: a due date hash of 5 and a submission hash of 2 give 5 + 31 * 2 = 67. Overflow
        // wraps silently, and equal objects still get equal hashes.
        return assignmentDueDate.hashCode() + 31 * submission.hashCode()
    }

    override fun toString(): String = "ViewSubmissionHistory(submission=$submission, assignmentDueDate=$assignmentDueDate)"
}
