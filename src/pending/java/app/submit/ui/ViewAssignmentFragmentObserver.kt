/*
 * Dispatches LiveData values for the assignment screen to one of nine reactions chosen by klass:
 * work progress, error banners, attachment opening, options visibility, the exit dialog,
 * submission details, snackbar messages, keyboard hiding and list updates. Each case casts the
 * untyped value to the type it expects, so pairing an instance with the wrong LiveData fails with
 * ClassCastException.
 */
package app.submit.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.work.WorkInfo
import com.branelor.submit.assignment.AssignmentUI
import com.branelor.submit.assignment.ViewAssignmentFragment
import com.branelor.wmrhsd.R
import databinding.FragmentViewAssignmentBinding
import event.Event
import extensions.hideKeyboard
import extensions.showConfirmDialog
import extensions.showSnackbar
import kotlinx.coroutines.launch
import navigation.openAttachmentViewer

// klass selects which observer callback this instance runs
class ViewAssignmentFragmentObserver(
    val fragment: ViewAssignmentFragment,
    val klass: Int
) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        when (klass) {
            0 -> {
                // A null WorkInfo is ignored, and states other than FAILED and SUCCEEDED, such as
                // enqueued or running, cause no action.
                val workInfo = t as WorkInfo? ?: return
                if (workInfo.state == WorkInfo.State.FAILED) {
                    fragment.viewModel.handleMessageWorkFailed()
                }
                if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                    val model = fragment.viewModel
                    // Success handling is a suspend call, so it is launched in the view model's
                    // scope rather than run inside this callback.
                    model.viewModelScope.launch { model.handleMessageWorkSucceeded() }
                }

            }
            1 -> {
                val event = t as Event<*>?
                if (event != null) {
                    // Only a true flag shows the banner; null or false does nothing.
                    val showError = event.getContentIfNotHandled() as Boolean?
                    if (showError == true) {
                        fragment.binding.root.showSnackbar(
                            fragment.getString(R.string.error_banner_content),
                            true
                        )
                        // Both action buttons are enabled again after an error, so they can be
                        // pressed once more.
                        with((fragment.requireBinding() as FragmentViewAssignmentBinding).bottomActions.actionButtons) {
                            primaryButton.isEnabled = true
                            secondaryButton.isEnabled = true
                        }
                    }
                }

            }
            2 -> {
                val index = t as Int?
                if (index != -1) {
                    val navController = fragment.binding.root.findNavController()
                    // A missing attachment list is treated as empty.
                    val attachments = fragment.viewModel.mutableAttachments.value ?: emptyList()
                    navController.openAttachmentViewer(attachments, index!!)
                    fragment.viewModel.mutableSelectedPosition.value = -1
                }
                
            }
            3 -> {
                val show = t as Boolean
                with (fragment.binding) {
                    // GONE, unlike INVISIBLE, also removes the button from the layout.
                    optionsButton.visibility = if (show) View.VISIBLE else View.GONE
                }
                
            }
            4 -> {
                val showDialog = t as Boolean
                // True asks for confirmation, and on confirm lambda case 0 discards changes and
                // leaves; false leaves at once.
                if (showDialog) {
                    showConfirmDialog(
                        fragment.requireContext(),
                        R.string.create_exit_title,
                        R.string.create_exit_message,
                        ViewAssignmentFragmentLambda(fragment, 0)
                    )
                } else {
                    fragment.findNavController().navigateUp()
                }
                
            }
            5 -> {
                (t as AssignmentUI).let { assignment ->
                    fragment.binding.root.visibility =
                        if (assignment.id.isNotEmpty()) View.VISIBLE else View.GONE
                    with(fragment.requireBinding() as FragmentViewAssignmentBinding) {
                        // Empty submission text is replaced by a placeholder string.
                        submissionContent.text = assignment.submission.content.content.ifEmpty {
                            fragment.getString(R.string.empty_submission_text_placeholder)
                        }
                        // The format arguments fill the grade string in order, grade first and
                        // then maximum points.
                        submissionGrade.text = String.format(
                            fragment.getString(R.string.submission_grade),
                            assignment.submission.grade,
                            assignment.maxPoints
                        )
                        submissionFeedback.text = assignment.submission.feedback
                    }
                }
                
            }
            6 -> {
                val messageRes = t as Int
                fragment.binding.root.showSnackbar(messageRes, true)
                
            }
            7 -> {
                (t as Boolean?)?.let {
                    // Any non-null value, true or false, hides the keyboard; only null skips it.
                    fragment.binding.root.hideKeyboard(null)
                }
                
            }
            else -> {
                // The element type of the list is not checked at this cast.
                @Suppress("UNCHECKED_CAST")
                val items = t as List<Nothing>?
                fragment.adapter.submitList(items)
            }
        }

    }
}
