/*
 * Value object for a navigation event to a question's attachments, equal to another instance
 * exactly when their question numbers match.
 */
package app.forms.questions;

import strings.Appenders;

public final class NavigateToAttachments {
    public final int questionNumber;

    public NavigateToAttachments(int i) {
        this.questionNumber = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NavigateToAttachments)) {
            return false;
        }
        NavigateToAttachments navigateToAttachments = (NavigateToAttachments) obj;
        navigateToAttachments.getClass();
        return this.questionNumber == navigateToAttachments.questionNumber;
    }

    public final int hashCode() {
        // Offsets the number by 31, so question 5 hashes to 36 and equal objects share a hash.
        return this.questionNumber + 31;
    }

    public final String toString() {
        // Always prints shouldAddAttachment=true, which no field stores, followed by the question
        // number and a closing parenthesis.
        return Appenders.appendWithSuffix(new StringBuilder("NavigateToAttachments(shouldAddAttachment=true, questionNumber="), this.questionNumber, ")");
    }
}
