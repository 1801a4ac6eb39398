package app.assessment

import question.QuestionType

/** One graded question as the graded-assessment screen shows it. */
sealed class QuestionResultUi {
    abstract val questionId: String
    abstract val type: QuestionType
    abstract val pointsGiven: Int
    abstract val maxPoints: Int

    val id: String get() = questionId
}

/** How an answer was graded, from the points given against the question's points. */
enum class ResultType {
    CORRECT,
    PARTIALLY_CORRECT,
    INCORRECT,
    NOT_GRADED;

    companion object {
        /** No points given yet (null) is [NOT_GRADED]; full points [CORRECT]; none [INCORRECT]. */
        fun of(pointsGiven: Int?, maxPoints: Int): ResultType = when {
            pointsGiven == null -> NOT_GRADED
            pointsGiven >= maxPoints -> CORRECT
            pointsGiven <= 0 -> INCORRECT
            else -> PARTIALLY_CORRECT
        }
    }
}
