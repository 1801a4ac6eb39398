package history

/** What was done to a submission in one history entry. */
enum class HistoryAction {
    UNSPECIFIED,
    SUBMITTED,
    MARK_REVIEW_SUBMISSION_CONTENT,
    SAVED_GRADE,
    PUBLISHED,
    MARK_AS_DONE,
    EDITED_ASSIGNMENT;

    companion object {
        @JvmStatic
        fun from(name: String?): HistoryAction = values().firstOrNull { it.name == name } ?: UNSPECIFIED
    }
}
