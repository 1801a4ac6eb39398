package streammessages

import assessments.SubmissionStatusCode
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.rooms.streams.provider.domain.StreamMessage
import com.branelor.rooms.streams.provider.domain.SubmissionStatus

/*
 * The messages of the class stream's posts, built by streammapper.StreamListMapper and read by
 * brivelio.BriveLioSource (which names them AnnouncementMessage, AssignmentMessage and
 * AssessmentMessage). The mapper also hands over each message's term, class, state, district and
 * schedule/update/delete dates (and the assignment's file-required flag, translation mark and
 * alternate link), which nothing reads.
 */

/** An announcement: its [content] is the body (or its translation). */
class StreamAnnouncement(
    val id: String,
    termId: String,
    classId: String,
    state: String,
    override val links: List<String>,
    districtId: String,
    override val createdAt: String,
    scheduledAt: String,
    updatedAt: String,
    deletedAt: String,
    override val attachments: List<Attachment>,
    val content: String,
) : StreamMessage()

/** An assignment: [dueOn] is its due date, [content] its instructions, [classroomId] its Google Classroom id. */
class StreamAssignment(
    val id: String,
    termId: String,
    classId: String,
    state: String,
    override val links: List<String>,
    districtId: String,
    override val createdAt: String,
    scheduledAt: String,
    updatedAt: String,
    deletedAt: String,
    override val attachments: List<Attachment>,
    val dueOn: String,
    fileRequired: Boolean,
    val content: String,
    val maxPoints: String,
    val title: String,
    val submission: AssignmentSubmission,
    hasTranslation: Boolean,
    val classroomId: String,
    alternateLink: String,
) : StreamMessage()

/** An assessment: [title] is its name, [content] its instructions, [dueDate] when it is due. */
class StreamAssessment(
    val id: String,
    termId: String,
    classId: String,
    state: String,
    override val links: List<String>,
    districtId: String,
    override val createdAt: String,
    scheduledAt: String,
    updatedAt: String,
    deletedAt: String,
    override val attachments: List<Attachment>,
    val title: String,
    val content: String,
    val dueDate: String,
    val totalPoints: String,
    val questionCount: String,
    val submission: AssessmentSubmission,
    hasTranslation: Boolean,
) : StreamMessage() {
    /** The stream item's points: the assessment's question count. */
    val points: String get() = questionCount
}

/**
 * The student's submission of an assignment: [isSubmitted] once turned in. The mapper gives no
 * submission date, so [submittedAt] stays empty from it.
 */
class AssignmentSubmission @JvmOverloads constructor(
    arn: String,
    reviewed: Boolean,
    val isSubmitted: Boolean,
    grade: String,
    val status: SubmissionStatus,
    val submittedAt: String = "",
)

/** The student's submission of an assessment: [startDate] when submitted, [endDate] when graded, [score] its grade. */
class AssessmentSubmission(
    val startDate: String,
    val endDate: String,
    val score: String,
    val status: SubmissionStatusCode,
)
