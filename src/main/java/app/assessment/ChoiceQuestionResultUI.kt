/*
 * Display result of a choice question, adding the reviewer, feedback, grading flags and separate
 * lists of correct and selected choices to QuestionResultUi.
 */
package app.assessment

import question.QuestionType

data class ChoiceQuestionResultUI(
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
    val correctChoices: List<QuestionChoiceUI>,
    val selectedChoices: List<QuestionChoiceUI>
) : QuestionResultUi()
