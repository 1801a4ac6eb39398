package com.branelor.rooms.streams.provider.domain

/** The state of a student's submission of an assignment, as the rooms service names it. */
enum class SubmissionStatus {
    SUBMISSION_STATUS_UNSPECIFIED,
    SUBMISSION_STATUS_CREATED,
    SUBMISSION_STATUS_SUBMITTED,
    SUBMISSION_STATUS_RESUBMITTED,
    SUBMISSION_STATUS_REVIEWED,
    SUBMISSION_STATUS_GRADED,
    SUBMISSION_STATUS_PUBLISHED,
    SUBMISSION_STATUS_DONE;

    companion object {
        /** Unknown or missing names become [SUBMISSION_STATUS_UNSPECIFIED]. */
        @JvmStatic
        fun from(name: String?): SubmissionStatus = values().firstOrNull { it.name == name } ?: SUBMISSION_STATUS_UNSPECIFIED
    }
}
