package submission

import com.branelor.rooms.streams.provider.domain.SubmissionStatus
import com.branelor.submit.assignment.ContentUI
import history.HistoryAction

/**
 * One entry of a submission's history: who acted ([kind]), the resulting status and the action,
 * when, and the submission content of that moment (with its attachments).
 */
data class SubmissionHistoryUI(
    val id: String,
    val kind: Kind,
    val detail: Detail,
    val submittedAt: String,
    val content: ContentUI,
) {
    /** UNSPECIFIED, a teacher's REVIEW, the student's SUBMISSION, or an edit of the ASSIGNMENT / its SCHEDULE. */
    enum class Kind {
        UNSPECIFIED,
        REVIEW,
        SUBMISSION,
        ASSIGNMENT,
        SCHEDULE;

        companion object {
            @JvmStatic
            fun from(name: String?): Kind = values().firstOrNull { it.name == name } ?: UNSPECIFIED
        }
    }

    data class Detail(val status: SubmissionStatus, val action: HistoryAction)
}
