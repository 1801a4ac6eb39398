/*
 * Display result of a free-text question; has the same fields as the choice result, but the
 * written answer replaces the choice lists.
 */
package app.assessment

import question.QuestionType

data class TextQuestionResultUI(
    override val questionId: String,
    override val type: QuestionType,
    override val pointsGiven: Int,
    override val maxPoints: Int,
    val title: String,
    val description: String,
    val reviewer: TeacherUI,
    val feedback: String,
    val autoGraded: Boolean,
    val resultType: ResultType,
    val answerText: String,
) : QuestionResultUi()
