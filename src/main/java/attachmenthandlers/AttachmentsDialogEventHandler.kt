/*
 * Routes the attachments sheet's observed values to its views and view model. There is one
 * instance per kind, each invoked with the new value, and the kind picks which buttons, progress,
 * snackbar or lists change. The same instance is the listener of the image and document adapters
 * it creates, so taps open the viewer and removals reach the sheet's view model. Binding and view
 * model are read from the dialog on each call.
 */
package attachmenthandlers

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.base.showSnackbarRes
import attachmentmodels.AttachmentType
import attachments.AttachmentActionListener
import attachments.DocumentAdapter
import attachments.ImageAdapter
import com.branelor.attachments.AttachmentsBottomSheetDialog
import com.branelor.attachments.provider.domain.Attachment
import viewer.AttachmentViewerNavigator

/**
 * The attachments sheet's observers, one per [kind]: 2 an uploaded attachment joins the list,
 * 3 the total limit, 4 the images limit, 5 the documents limit, 6 the links limit, 7 an upload in
 * progress, 8 an error, 9 a message, 10 the picked attachments (shown in the two lists).
 */
class AttachmentsDialogEventHandler(
    private val dialog: AttachmentsBottomSheetDialog,
    private val kind: Int,
) : (Any?) -> Unit, AttachmentActionListener {

    override fun invoke(value: Any?) {
        val binding = dialog.binding
        val viewModel = dialog.attachmentsViewModelDialog
        when (kind) {
            2 -> (value as? Attachment)?.let { viewModel.addAttachment(it) }
            3 -> {
                val reached = value == true
                // Each button needs both the total limit and its own limit clear. Its own flag is
                // read from the view model because this kind only carries the total.
                binding.imageButton.isEnabled = !reached && viewModel.allImagesSelected.value != true
                binding.fileButton.isEnabled = !reached && viewModel.allDocumentsSelected.value != true
            }
            // Kinds 4 and 5 mirror kind 3 from the other side, so whichever value changes last,
            // each button is on only while both its limits are clear.
            4 -> binding.imageButton.isEnabled = value != true && viewModel.limitReached.value != true
            5 -> binding.fileButton.isEnabled = value != true && viewModel.limitReached.value != true
            6 -> {
                binding.linkButton.isEnabled = value != true
                binding.closeButton.isEnabled = value != true
            }
            7 -> {
                val loading = value == true
                binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
                binding.confirmButton.isEnabled = !loading
                dialog.isCancelable = !loading
            }
            // The value is a string resource id. The second argument is true for kind 8 only, and
            // a non-Int value shows nothing.
            8, 9 -> (value as? Int)?.let { binding.root.showSnackbarRes(it, kind == 8) }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val attachments = (value as? List<Attachment>).orEmpty()
                val (images, documents) = attachments.partition { it.type == AttachmentType.IMAGE }
                // Adapters are created once, with this handler as their listener, and reused for
                // later lists.
                val imageAdapter = binding.rvImagesAttachments.adapter as? ImageAdapter
                    ?: ImageAdapter(this).also { binding.rvImagesAttachments.adapter = it }
                val documentAdapter = binding.rvDocumentsAttachments.adapter as? DocumentAdapter
                    ?: DocumentAdapter(this).also { binding.rvDocumentsAttachments.adapter = it }
                imageAdapter.submitList(images)
                documentAdapter.submitList(documents)
            }
        }
    }

    override fun onAttachmentClick(attachment: Attachment) {
        // indexOf gives -1 if the tapped attachment is not in the view model's list, and the
        // coercion then opens the viewer at the first item.
        val attachments = dialog.attachmentsViewModelDialog.attachmentList.value.orEmpty()
        AttachmentViewerNavigator.openAttachmentViewer(
            NavHostFragment.findNavController(dialog),
            attachments,
            attachments.indexOf(attachment).coerceAtLeast(0)
        )
        dialog.dismiss()
    }

    override fun onDocumentRemove(attachment: Attachment) = dialog.attachmentsViewModelDialog.removeAttachment(attachment)

    override fun onImageRemove(attachment: Attachment) = dialog.attachmentsViewModelDialog.removeAttachment(attachment)
}
