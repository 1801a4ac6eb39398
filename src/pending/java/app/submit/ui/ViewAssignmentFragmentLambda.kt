/*
 * Runs one of two fragment actions. klass 0 discards edits and leaves the screen; any other value
 * returns the WorkManager instance for the fragment's context.
 */
package app.submit.ui

import androidx.navigation.fragment.findNavController
import androidx.work.WorkManager
import com.branelor.submit.assignment.ViewAssignmentFragment

// klass selects which action this instance runs
class ViewAssignmentFragmentLambda(
    val fragment: ViewAssignmentFragment,
    val klass: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (klass) {
            0 -> {
                fragment.viewModel.discardChanges()
                fragment.findNavController().navigateUp()
                // Unit is returned explicitly so that both branches fit the Any result type.
                Unit
            }
            else -> {
                WorkManager.getInstance(fragment.requireContext())
            }
        }
    }
}
