package attachments

import com.branelor.attachments.provider.domain.Attachment

/** What a list of attachments reports: a tap on one, or the removal of a document or an image. */
interface AttachmentActionListener {
    fun onAttachmentClick(attachment: Attachment)

    fun onDocumentRemove(attachment: Attachment)

    fun onImageRemove(attachment: Attachment)
}
