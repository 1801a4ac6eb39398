/*
 * Describes a navigation action to the assignment preview destination that carries one assignment.
 * The navigation library reads the action id and the Bundle built here.
 */
package app.submit.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.submit.assignment.AssignmentUI
import com.branelor.wmrhsd.R
import java.io.Serializable

data class PreviewGoogleClassroom(val assignment: AssignmentUI) : NavDirections {
    override fun getActionId(): Int = R.id.previewGoogleClassroom
    override fun getArguments(): Bundle {
            val result = Bundle()
            // The check tests the declared class, not the instance, so every call gets the same
            // outcome. Parcelable is tried before Serializable, and a class that implements
            // neither makes getArguments throw.
            if (Parcelable::class.java.isAssignableFrom(AssignmentUI::class.java)) {
                result.putParcelable("assignment", assignment as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(AssignmentUI::class.java)) {
                result.putSerializable("assignment", assignment as Serializable)
            } else {
                throw UnsupportedOperationException(
                    AssignmentUI::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }
}
