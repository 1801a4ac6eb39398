package assessments

import model.Choice
import model.Question

/** The graded results of an assessment. */
data class AssessmentResults(val assessmentId: String, val questionResults: List<QuestionResult>)

/** One question with the student's answer, the points given and the reviewer's feedback. */
data class QuestionResult(
    val question: Question,
    val answer: String,
    val selectedChoices: List<Choice>,
    val pointsGiven: String,
    val feedback: String,
    val reviewer: Reviewer,
    val isAutoGraded: Boolean,
)

/** The teacher who graded an answer; all fields are "" when nobody did. */
data class Reviewer(
    val id: String,
    val firstName: String,
    val lastName: String,
    val avatarUrl: String,
    val userId: String,
) {
    val fullName: String get() = "$firstName $lastName".trim()
}

/** The state of the student's submission of an assessment. */
enum class SubmissionStatusCode {
    SUBMISSION_STATUS_UNSPECIFIED,
    SUBMISSION_STATUS_CREATED,
    SUBMISSION_STATUS_STARTED,
    SUBMISSION_STATUS_TURNED_IN,
    SUBMISSION_STATUS_GRADED,
    SUBMISSION_STATUS_PUBLISHED,
}

data class SubmissionStatusValue(val status: SubmissionStatusCode)

/** One stored answer of a submission. */
data class SubmissionAnswer(
    val id: String,
    val questionId: String,
    val answerText: String,
    val choiceIds: List<String>,
    val pointsGiven: String,
    val feedback: String,
)

/** What the service holds of the student's submission. */
data class SubmissionResult(val status: SubmissionStatusValue, val answers: List<SubmissionAnswer>)
