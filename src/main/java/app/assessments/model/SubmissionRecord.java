/*
 * Abstract base whose subclasses supply a status label and a completion flag.
 */
package app.assessments.model;

public abstract class SubmissionRecord {

    public abstract String getStatusLabel();

    public abstract boolean isComplete();
}
