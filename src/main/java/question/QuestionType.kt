package question

/**
 * The kind of an assessment question, as the assessment service names it in `questionType`.
 */
enum class QuestionType {
    QUESTION_TYPE_UNSPECIFIED,
    QUESTION_TYPE_SINGLE_CHOICE,
    QUESTION_TYPE_MULTIPLE_CHOICE,
    QUESTION_TYPE_TEXT;

    val isChoice: Boolean
        get() = this == QUESTION_TYPE_SINGLE_CHOICE || this == QUESTION_TYPE_MULTIPLE_CHOICE

    companion object {
        /** Unknown or missing names become [QUESTION_TYPE_UNSPECIFIED]. */
        @JvmStatic
        fun from(name: String?): QuestionType = values().firstOrNull { it.name == name } ?: QUESTION_TYPE_UNSPECIFIED
    }
}
