/*
 * Rebuilds the submission history screen's navigation arguments from a Bundle, requiring both a
 * submission and a due date string. fromBundle checks that each key is present and non-null and
 * throws IllegalArgumentException otherwise, so a caller never receives a half-filled argument
 * object. It reads the same keys that ViewSubmissionHistoryDirections.getArguments writes.
 */
package app.submit.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.submit.assignment.SubmissionUI
import java.io.Serializable

data class SubmissionHistoryFragmentArgs(
    val submission: SubmissionUI,
    val assignmentDueDate: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubmissionHistoryFragmentArgs {
            // Setting the class loader first lets the bundle find the SubmissionUI class when it
            // unparcels the stored value.
            bundle.setClassLoader(SubmissionHistoryFragmentArgs::class.java.classLoader)
            val __submission : SubmissionUI?
            if (bundle.containsKey("submission")) {
                // SubmissionUI must be Parcelable or Serializable to travel in a Bundle; otherwise
                // UnsupportedOperationException is thrown even though the key exists.
                if (Parcelable::class.java.isAssignableFrom(SubmissionUI::class.java) || Serializable::class.java.isAssignableFrom(SubmissionUI::class.java)) {
                    __submission = bundle.get("submission") as SubmissionUI?
                    if (__submission == null) {
                        throw IllegalArgumentException("Argument \"submission\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(SubmissionUI::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key fails here because no default value exists to fall back on.
                throw IllegalArgumentException("Required argument \"submission\" is missing and does not have an android:defaultValue")
            }
            val __assignmentDueDate : String?
            if (bundle.containsKey("assignmentDueDate")) {
                __assignmentDueDate = bundle.getString("assignmentDueDate")
                // A key that is present but holds null is rejected just like a missing key.
                if (__assignmentDueDate == null) {
                    throw IllegalArgumentException("Argument \"assignmentDueDate\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"assignmentDueDate\" is missing and does not have an android:defaultValue")
            }
            return SubmissionHistoryFragmentArgs(__submission, __assignmentDueDate)
        }
    }
}
