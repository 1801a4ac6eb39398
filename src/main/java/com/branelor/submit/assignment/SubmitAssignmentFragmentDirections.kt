package com.branelor.submit.assignment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.branelor.wmrhsd.R

/** Safe-Args directions of the submission screen. */
class SubmitAssignmentFragmentDirections private constructor() {

    /** Back to the assignment (it replaces the assignment screen below, which is reloaded). */
    data class ActionSubmitAsssignmentFragmentToStudentAssignmentFragment(val assignmentId: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_submitAsssignmentFragment_to_studentAssignmentFragment

        override fun getArguments(): Bundle = Bundle().apply { putString("assignmentId", assignmentId) }
    }

    companion object {
        @JvmStatic
        fun actionSubmitAsssignmentFragmentToStudentAssignmentFragment(assignmentId: String): NavDirections =
            ActionSubmitAsssignmentFragmentToStudentAssignmentFragment(assignmentId)
    }
}
