/*
 * Maps a fetch result to the screen's state. A success becomes a list of per-question result rows.
 * An auth failure becomes an error with its message and code, and any other result reads as
 * loading. Each QuestionResult becomes a choice row when its question is a MultipleChoiceQuestion
 * and a text row otherwise, with points parsed from strings.
 */
package gradedview

import app.assessment.ChoiceQuestionResultUI
import app.assessment.QuestionChoiceUI
import app.assessment.QuestionResultUi
import app.assessment.ResultType
import app.assessment.TeacherUI
import app.assessment.TextQuestionResultUI
import assessments.AssessmentResults
import assessments.QuestionResult
import com.branelor.rooms.assessments.gradedview.AppState
import com.branelor.rooms.assessments.gradedview.GradedAssessmentUi
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import model.MultipleChoiceQuestion

/** Turns the results fetch of an assessment into the graded-assessment screen's state. */
class GradedAssessmentUiMapper {

    operator fun invoke(result: Result<Any?>): AppState<GradedAssessmentUi> = when (result) {
        is ResourceSuccess -> AppState.Success(
            GradedAssessmentUi((result.data as? AssessmentResults)?.questionResults.orEmpty().map { map(it) })
        )
        is AuthResultFailure -> AppState.Error(result.message.orEmpty(), result.code)
        else -> AppState.Loading()
    }

    private fun map(result: QuestionResult): QuestionResultUi {
        val question = result.question
        // Max points that do not parse count as 0, e.g. "ten" gives 0.
        val maxPoints = question.points.toIntOrNull() ?: 0
        // Kept nullable for ResultType.of, which receives null when the points are missing or not
        // a number; the rows show null as 0.
        val points = result.pointsGiven.toIntOrNull()
        val reviewer = result.reviewer.let { TeacherUI(it.id, it.fullName, it.avatarUrl) }
        val resultType = ResultType.of(points, maxPoints)
        // The smart cast on question lets the choice branch read its choices.
        return if (question is MultipleChoiceQuestion) {
            ChoiceQuestionResultUI(
                questionId = question.id,
                type = question.type,
                pointsGiven = points ?: 0,
                maxPoints = maxPoints,
                title = question.title,
                description = question.description,
                reviewer = reviewer,
                feedback = result.feedback,
                autoGraded = result.isAutoGraded,
                resultType = resultType,
                correctChoices = question.choices.filter { it.isCorrect }.map { QuestionChoiceUI(it.id, it.title) },
                selectedChoices = result.selectedChoices.map { QuestionChoiceUI(it.id, it.title) },
            )
        } else {
            TextQuestionResultUI(
                questionId = question.id,
                type = question.type,
                pointsGiven = points ?: 0,
                maxPoints = maxPoints,
                title = question.title,
                description = question.description,
                reviewer = reviewer,
                feedback = result.feedback,
                autoGraded = result.isAutoGraded,
                resultType = resultType,
                answerText = result.answer,
            )
        }
    }
}
