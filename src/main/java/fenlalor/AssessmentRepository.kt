package fenlalor

import assessments.SubmissionResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import model.MultipleChoiceQuestion
import model.Question
import model.QuestionDetails
import remote.QuestionSubmission

/** Assessments of the student: questions to answer, saved answers, submission and graded results. */
class AssessmentRepository(@JvmField val api: AssessmentApi) {

    /** The graded results of [assessmentId] ([AssessmentMapper] kind 1); `.flow` emits loading, then the results. */
    fun load(assessmentId: String): AssessmentMapper = AssessmentMapper(this, assessmentId, 1)

    /**
     * The questions of [assessmentId] with the answers saved so far filled in. Failures give the
     * questions (or nothing) without answers.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getQuestions(assessmentId: String): List<Question> {
        val questions = (AssessmentMapper(this, assessmentId, 0).fetch().data as? List<Question>).orEmpty()
        val saved = AssessmentMapper(this, assessmentId, 2).fetch().data as? SubmissionResult
        val answers = saved?.answers.orEmpty().associateBy { it.questionId }
        return questions.map { question ->
            val answer = answers[question.id] ?: return@map question
            when (question) {
                is QuestionDetails -> question.copy(text = answer.answerText)
                is MultipleChoiceQuestion -> question.copy(
                    choices = question.choices.map { it.copy(selected = it.id in answer.choiceIds) }
                )
            }
        }
    }

    /** Sends the answers; [isFinal] false saves them, true turns the assessment in. Emits the outcome once. */
    fun submitAssessment(
        assessmentId: String,
        isFinal: Boolean,
        answers: List<QuestionSubmission>,
    ): Flow<Result<Any?>> = flow {
        val outcome = try {
            val response = api.submitAssessment(assessmentId, isFinal, answers)
            if (response.isSuccessful) {
                ResourceSuccess(AssessmentMapper(this@AssessmentRepository, assessmentId, 2).transform(response.body()))
            } else {
                AuthResultFailure(null, response.code(), response.message())
            }
        } catch (e: java.io.IOException) {
            AuthResultFailure(null, -1, e.message ?: "")
        }
        emit(outcome)
    }
}
