package com.branelor.attachments

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.base.showSnackbarRes
import attachments2.copyStream
import attachments2.openInputStreamOrNull
import attachments2.upload
import attachmentmodels.AttachmentType
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.wmrhsd.R
import gallery.GalleryImage
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import picker.PickedFile

/**
 * Closes the attachments sheet. Cancel hands back the attachments and links the sheet was opened
 * with; confirm hands back what was picked, once every image has a description when
 * [altDescriptionRequired].
 */
fun closeSheet(dialog: AttachmentsBottomSheetDialog, cancel: Boolean, altDescriptionRequired: Boolean) {
    val viewModel = dialog.attachmentsViewModelDialog
    if (cancel) {
        val arguments = dialog.requireArguments()
        @Suppress("DEPRECATION")
        viewModel.attachmentList.value = arguments.getParcelableArrayList<Attachment>("attachmentsList") ?: arrayListOf()
        @Suppress("DEPRECATION")
        viewModel.links.value = arguments.getParcelableArrayList<Attachment>("linksList") ?: arrayListOf()
    } else if (altDescriptionRequired &&
        viewModel.attachmentList.value.orEmpty().any { it.type == AttachmentType.IMAGE && it.alt_text.isNullOrBlank() }
    ) {
        dialog.binding.root.showSnackbarRes(R.string.attachment_alt_text_required, true)
        return
    }
    dialog.dismiss()
}

/** Uploads the document at [fileUri] (runs off the main thread; the upload starts on it). */
suspend fun processDocumentUri(attachmentsDialog: AttachmentsBottomSheetDialog, fileUri: Uri, fileName: String) {
    val stream = attachmentsDialog.requireContext().contentResolver.openInputStreamOrNull(fileUri)
    withContext(Dispatchers.Main) {
        if (stream == null) {
            attachmentsDialog.uploadFailed()
        } else {
            attachmentsDialog.upload(stream, fileUri)
        }
    }
}

/** Uploads the video at [fileUri], named after the file ("video" when it has no name). */
suspend fun processImageUri(attachmentsDialog: AttachmentsBottomSheetDialog, fileUri: Uri) {
    val stream = attachmentsDialog.requireContext().contentResolver.openInputStreamOrNull(fileUri)
    withContext(Dispatchers.Main) {
        if (stream == null) {
            attachmentsDialog.uploadFailed()
        } else {
            attachmentsDialog.upload(stream, "video", fileUri)
        }
    }
}

/** Copies the image chosen in the image editor into an upload. */
@Suppress("FunctionName")
fun CopyFileCoroutine(image: GalleryImage, dialog: AttachmentsBottomSheetDialog) {
    dialog.copyStream(dialog.lifecycleScope, PickedFile(image.uri))
}

/** Hands a copied file to the upload; a file that could not be opened ends the pick with an error. */
fun AttachmentsBottomSheetDialog.transferToClient(stream: InputStream?, file: PickedFile, name: String, uri: Uri) {
    if (stream == null) {
        uploadFailed()
        return
    }
    attachmentsViewModelDialog.uploadAttachment(
        stream = stream,
        picturesDir = file.uri.toString(),
        uploadSource = attachments2.UploadSource(uri, name),
        name = name,
        count = getAttachmentSize(uri)
    )
}

private fun AttachmentsBottomSheetDialog.uploadFailed() {
    isCancelable = true
    attachmentsViewModelDialog.showMessage(R.string.error_message)
}
