/*
 * Applies one delivered value to the submit screen, with the kind fixed at construction choosing
 * the action. Kinds 0 and 1 append a picked file or link to the view model's attachment list, 2
 * sets the submit label, 3 follows submission work, 4 shows the error banner and 8 shows the
 * assignment; any unlisted kind fills the adapter. Kinds 5, 6, 7, 9 and 10 cast the value and call
 * a typed overload, which switches on kind again.
 */
package app.submit.ui

import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.work.WorkInfo
import attachmentmodels.AssignmentAttachment
import attachmentmodels.AttachmentType
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.submit.assignment.AssignmentUI
import com.branelor.submit.assignment.SubmitAssignmentFragment
import com.branelor.wmrhsd.R
import events.Event
import kotlinx.coroutines.launch
import links.LinkAttachment
import mappers.AttachmentMappers
import utils.hideKeyboard
import utils.showConfirmDialog
import utils.showSnackbarMessage
import utils.showSnackbarRes
import viewer.AttachmentViewerNavigator

class SubmitAssignmentCallback(val fragment: SubmitAssignmentFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val attachment = p1 as Attachment?
                if (attachment != null) {
                    val viewModel = fragment.viewModel
                    val assignmentAttachment = AttachmentMappers.toAssignmentAttachment(attachment)
                    // Copies the current list, appends to the copy and assigns it as a new value
                    // rather than changing the held list in place.
                    val attachments = viewModel.mutableAttachments.value.toMutableList()
                    attachments.add(assignmentAttachment)
                    viewModel.mutableAttachments.value = attachments
                }
            }
            1 -> {
                val link = p1 as LinkAttachment?
                if (link != null) {
                    val viewModel = fragment.viewModel
                    val url = link.url
                    // A link has no separate id or name, so its URL fills the first three fields
                    // and the type is the LINK enum's name.
                    val assignmentAttachment = AssignmentAttachment(url, url, url, AttachmentType.LINK.name)
                    val attachments = viewModel.mutableAttachments.value.toMutableList()
                    attachments.add(assignmentAttachment)
                    viewModel.mutableAttachments.value = attachments
                }
            }
            2 -> when (p1 as SubmitButtonState?) {
                SubmitButtonState.SUBMIT -> fragment.binding.submitButton.text = fragment.getString(R.string.submit)
                SubmitButtonState.RESUBMIT -> fragment.binding.submitButton.text = fragment.getString(R.string.resubmit)
                SubmitButtonState.MARK_AS_DONE -> fragment.binding.submitButton.text = fragment.getString(R.string.mark_as_done)
                else -> fragment.binding.submitButton.text = fragment.getString(R.string.submit)
            }
            3 -> {
                // A null work info ends the call; only the FAILED and SUCCEEDED states act, and
                // every other state changes nothing.
                val info = p1 as WorkInfo? ?: return
                if (info.state == WorkInfo.State.FAILED) {
                    fragment.binding.loadingIndicator.isVisible = false
                }
                if (info.state == WorkInfo.State.SUCCEEDED) {
                    val viewModel = fragment.viewModel
                    viewModel.viewModelScope.launch { viewModel.onSubmitSucceeded() }
                }
            }
            4 -> {
                val event = p1 as Event<*>?
                if (event != null) {
                    // Only content that is non-null and true shows the snackbar and re-enables the
                    // banner's retry and dismiss buttons.
                    val show = event.getContentIfNotHandled() as Boolean?
                    if (show != null && show) {
                        showSnackbarMessage(fragment.binding.root, fragment.getString(R.string.error_banner_content), true)
                        fragment.binding.assignmentView.errorBanner.apply {
                            retryButton.isEnabled = true
                            dismissButton.isEnabled = true
                        }
                    }
                }
            }
            5 -> invoke(p1 = p1 as Int?)
            6 -> invoke(p1 = p1 as Boolean?)
            7 -> invoke(p1 = p1 as Boolean?)
            8 -> {
                val assignmentUI = p1 as AssignmentUI
                fragment.binding.root.isVisible = assignmentUI.id.isNotEmpty()
                fragment.binding.assignmentView.setTeacherHint(assignmentUI.teacher.fullName)
            }
            9 -> invoke(p1 = p1 as Int?)
            10 -> invoke(p1 = p1 as Boolean?)
            else -> fragment.adapter.submitList(p1 as List<Nothing>?)
        }
    }

    /**
     * Kind 5 treats the value as a selected attachment position, with -1 meaning none; kind 9
     * treats it as a string resource id for a snackbar.
     */
    operator fun invoke(p1: Int?) {
        when (kind) {
            // Opens the viewer over the current attachment list at that position, then resets the
            // selection to -1.
            5 -> if (p1 != -1) {
                val navController = fragment.binding.root.findNavController()
                val attachments = fragment.viewModel.mutableAttachments.value
                AttachmentViewerNavigator.openAttachmentViewer(navController, attachments, p1!!)
                fragment.viewModel.mutableSelectedPosition.value = -1
            }
            else -> showSnackbarRes(fragment.binding.root, p1!!, true)
        }
    }

    /**
     * Kind 6 mirrors the value onto the loading indicator, kind 7 decides whether leaving needs
     * confirmation, and kind 10 hides the keyboard for any non-null value.
     */
    operator fun invoke(p1: Boolean?) {
        when (kind) {
            6 -> fragment.binding.loadingIndicator.isVisible = p1!!
            // True asks for confirmation, and the dialog's action submits the selected attachments
            // and pops the back stack; false pops immediately.
            7 -> if (p1!!) {
                showConfirmDialog(fragment.requireContext(), R.string.create_exit_title, R.string.create_exit_message, SubmitAssignmentActions(fragment, 0))
            } else {
                fragment.findNavController().popBackStack()
            }
            else -> if (p1 != null) {
                hideKeyboard(fragment.binding.root, null)
            }
        }
    }
}
