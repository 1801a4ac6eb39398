package attachments

import com.branelor.attachments.provider.domain.Attachment

/** What the message composer reports: the attach buttons (with the text written so far) and its attachments' rows. */
interface AttachmentSenderListener {
    fun onAddAttachmentClicked(text: String, attachment: Attachment?)

    fun onAttachPhotoVideoClicked(text: String)

    fun onImageAttachmentRemoved(attachment: Attachment)

    fun onDocumentAttachmentRemoved(attachment: Attachment)

    fun onAttachmentOpened(attachment: Attachment)
}
