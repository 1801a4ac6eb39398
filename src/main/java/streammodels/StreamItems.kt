package streammodels

import app.assessments.model.SubmissionProgress
import app.assessments.model.SubmissionStatus
import com.branelor.attachments.provider.domain.Attachment
import java.util.Calendar

/**
 * One row of the class stream (brivelio.BriveLioSource makes them): [streamId] is the post's, [id]
 * its message's; [date] is the day and time shown, [time] the time alone.
 */
sealed class StreamItem {
    abstract val streamId: String
    abstract val id: String
    abstract val author: StreamAuthor
    abstract val content: String
    abstract val date: String
}

data class StreamAuthor(val name: String, val avatarUrl: String)

data class AnnouncementItem(
    override val streamId: String,
    override val id: String,
    override val author: StreamAuthor,
    override val content: String,
    override val date: String,
    val time: String,
    val attachments: List<Attachment>,
) : StreamItem()

/** [isOpen]: past due and not turned in. */
data class AssignmentItem(
    override val streamId: String,
    override val id: String,
    override val author: StreamAuthor,
    override val content: String,
    override val date: String,
    val time: String,
    val attachments: List<Attachment>,
    val title: String,
    val maxPoints: String,
    val dueOn: String,
    val isOpen: Boolean,
    val submission: SubmissionInfo,
    val googleClassroomId: String,
) : StreamItem()

/**
 * [isOpen]: past due and not submitted; [assessmentPoints] the student's grade of [totalPoint];
 * [points] the question count.
 */
data class AssessmentItem(
    override val streamId: String,
    override val id: String,
    override val author: StreamAuthor,
    override val content: String,
    override val date: String,
    val time: String,
    val attachments: List<Attachment>,
    val isOpen: Boolean,
    val title: String,
    val points: Int,
    val assessmentPoints: Int,
    val totalPoint: Int,
    val dueDate: Calendar,
    val startDate: Calendar,
    val endDate: Calendar,
    val submissionState: SubmissionProgress,
) : StreamItem()

data class SubmissionInfo(val submittedAt: String, val state: SubmissionStatus)
