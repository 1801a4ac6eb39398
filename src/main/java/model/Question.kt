package model

import question.QuestionType

/** An assessment question as the student answers it. */
sealed class Question {
    abstract val id: String
    abstract val type: QuestionType
    abstract val title: String
    abstract val description: String
    abstract val points: String
}

/** A single- or multiple-choice question; [choices] carry the student's selection. */
data class MultipleChoiceQuestion(
    override val id: String,
    override val type: QuestionType,
    val choices: List<Choice>,
    override val title: String = "",
    override val description: String = "",
    override val points: String = "",
) : Question()

/** A question answered with free text. */
data class QuestionDetails(
    override val id: String,
    override val type: QuestionType,
    val text: String,
    override val title: String = "",
    override val description: String = "",
    override val points: String = "",
    val hint: String = "",
) : Question()

/** One answer choice of a question. */
data class Choice(
    val id: String,
    val selected: Boolean,
    val title: String = "",
    val questionId: String = "",
    val isCorrect: Boolean = false,
)
