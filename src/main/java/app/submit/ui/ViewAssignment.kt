/*
 * Builds the navigation action to the viewAssignment destination, carrying one assignment id as a
 * bundle argument.
 */
package app.submit.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.branelor.wmrhsd.R

data class ViewAssignment(val assignmentId: String) : NavDirections {
    override fun getActionId(): Int = R.id.viewAssignment
    override fun getArguments(): Bundle {
            val bundle = Bundle()
            // This key must match the one ViewAssignmentFragmentArgs.fromBundle reads.
            bundle.putString("assignmentId", assignmentId)
            return bundle
        }
}
