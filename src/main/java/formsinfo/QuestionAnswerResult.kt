package formsinfo

/** The brand a form is shown with: its colour, picture and name. */
data class QuestionAnswerResult(
    val id: String,
    val color: String,
    val imageUrl: String?,
    val name: String,
)
