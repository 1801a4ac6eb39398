/*
 * A zero-argument action whose result depends on kind: kind 0 submits the selected attachments and
 * leaves the screen, and any other kind returns the WorkManager for the fragment's context.
 */
package app.submit.ui

import androidx.navigation.fragment.findNavController
import androidx.work.WorkManager
import com.branelor.submit.assignment.SubmitAssignmentFragment

class SubmitAssignmentActions(val fragment: SubmitAssignmentFragment, val kind: Int) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> {
                fragment.viewModel.submitSelectedAttachments()
                fragment.findNavController().popBackStack()
                Unit
            }
            else -> WorkManager.getInstance(fragment.requireContext())
        }
}
