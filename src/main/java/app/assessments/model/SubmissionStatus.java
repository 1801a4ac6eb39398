/*
 * Lists four submission states, including one that asks for resubmission.
 */
package app.assessments.model;

public enum SubmissionStatus {

    NONE,

    TURNED_IN,

    RESUBMISSION_REQUIRED,

    GRADED
}
