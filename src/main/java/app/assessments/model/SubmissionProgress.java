/*
 * Lists four submission stages in order: none, started, turned in, graded.
 */
package app.assessments.model;

public enum SubmissionProgress {

    NONE,

    STARTED,

    TURNED_IN,

    GRADED
}
