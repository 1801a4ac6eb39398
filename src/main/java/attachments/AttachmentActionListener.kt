package attachments

import com.branelor.attachments.provider.domain.Attachment

/** What a list of attachments reports: a tap on one, or the removal of a document or an image. */
interface AttachmentActionListener {
    fun onAttachmentClick(attachment: Attachment)

    fun onDocumentRemove(attachment: Attachment)

    fun onImageRemove(attachment: Attachment)

    // The chat's names for the same actions (the composer and the messages' attachment rows).
    fun onImageAttachmentRemoved(attachment: Attachment) = onImageRemove(attachment)

    fun onDocumentAttachmentRemoved(attachment: Attachment) = onDocumentRemove(attachment)

    fun onAttachmentOpened(attachment: Attachment) = onAttachmentClick(attachment)

    /** An attachment row of [message] was shown; nothing to do unless a listener tracks it. */
    fun onMessageAttachmentBound(message: com.branelor.chat.ui.models.MessageUI, attachment: Attachment, isAllMessageAttachmentsAreSame: Boolean) = Unit

    fun onAttachmentBound(attachment: Attachment) = Unit
}
