/*
 * Rebuilds the assignment id argument from a bundle. It rejects a bundle that lacks the key and
 * one that holds null under it, so the resulting id is never null.
 */
package app.submit.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class ViewAssignmentFragmentArgs(val assignmentId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ViewAssignmentFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.classLoader = ViewAssignmentFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("assignmentId")) {
                throw IllegalArgumentException("Required argument \"assignmentId\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but holds null still fails here, apart from the missing-key
            // check above.
            val assignmentId = bundle.getString("assignmentId")
                ?: throw IllegalArgumentException("Argument \"assignmentId\" is marked as non-null but was passed a null value.")
            return ViewAssignmentFragmentArgs(assignmentId)
        }
    }
}
