/*
 * Reads the submission screen's assignment id from a navigation Bundle; a missing key or a null
 * value throws IllegalArgumentException.
 */
package app.submit.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/** Safe-Args arguments of the submission screen: the assignment's id (required). */
data class SubmitAssignmentArgs(val assignmentId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubmitAssignmentArgs {
            bundle.classLoader = SubmitAssignmentArgs::class.java.classLoader
            require(bundle.containsKey("assignmentId")) { "Required argument \"assignmentId\" is missing and does not have an android:defaultValue" }
            // An empty string is accepted; only null is rejected.
            val assignmentId = bundle.getString("assignmentId")
                ?: throw IllegalArgumentException("Argument \"assignmentId\" is marked as non-null but was passed a null value.")
            return SubmitAssignmentArgs(assignmentId)
        }
    }
}
