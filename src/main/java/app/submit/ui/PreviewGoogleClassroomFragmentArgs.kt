/*
 * Reads the preview screen's single argument from a navigation Bundle and throws
 * IllegalArgumentException when the key is missing or holds null.
 */
package app.submit.ui

import android.os.Bundle
import androidx.navigation.NavArgs
import com.branelor.submit.assignment.AssignmentUI

/** Safe-Args arguments of the Google Classroom preview: the assignment (required, Parcelable). */
data class PreviewGoogleClassroomFragmentArgs(val assignment: AssignmentUI) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PreviewGoogleClassroomFragmentArgs {
            // Sets the class loader before reading, so the Parcelable AssignmentUI can be
            // unparcelled.
            bundle.classLoader = PreviewGoogleClassroomFragmentArgs::class.java.classLoader
            // require throws IllegalArgumentException, so a missing key fails the same way a null
            // value does.
            require(bundle.containsKey("assignment")) { "Required argument \"assignment\" is missing and does not have an android:defaultValue" }
            @Suppress("DEPRECATION")
            val assignment = bundle.getParcelable<AssignmentUI>("assignment")
                ?: throw IllegalArgumentException("Argument \"assignment\" is marked as non-null but was passed a null value.")
            return PreviewGoogleClassroomFragmentArgs(assignment)
        }
    }
}
