package remote

import com.google.gson.annotations.SerializedName
import question.QuestionType

/** One answered question sent to the assessment service: [text] for text questions, [choices] otherwise. */
data class QuestionSubmission(
    @SerializedName("questionId")
    val id: String,
    @SerializedName("questionType")
    val type: QuestionType,
    @SerializedName("answerText")
    val text: String? = null,
    @SerializedName("choices")
    val choices: List<ChoiceSubmission>? = null,
)

/** A selected choice of a question. */
data class ChoiceSubmission(
    @SerializedName("id")
    val id: String,
)
