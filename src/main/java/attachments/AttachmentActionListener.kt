package attachments

import com.branelor.attachments.provider.domain.Attachment

/**
 * What a list of attachments reports: a tap on one, or the removal of a document or an image; a
 * list that offers no such action (the thread's files) leaves them as they are.
 */
interface AttachmentActionListener {
    fun onAttachmentClick(attachment: Attachment) = Unit

    fun onDocumentRemove(attachment: Attachment) = Unit

    fun onImageRemove(attachment: Attachment) = Unit

    // The chat's names for the same actions (the composer and the messages' attachment rows).
    fun onImageAttachmentRemoved(attachment: Attachment) = onImageRemove(attachment)

    fun onDocumentAttachmentRemoved(attachment: Attachment) = onDocumentRemove(attachment)

    fun onAttachmentOpened(attachment: Attachment) = onAttachmentClick(attachment)

    /** An attachment row of [message] was shown; nothing to do unless a listener tracks it. */
    fun onMessageAttachmentBound(message: com.branelor.chat.ui.models.MessageUI, attachment: Attachment, isAllMessageAttachmentsAreSame: Boolean) = Unit

    fun onAttachmentBound(attachment: Attachment) = Unit

    // The thread's files list: open one in the viewer, save one to the device, and its selection
    // (the composer's and the details' lists do none of these).
    fun navigateToAttachment(attachment: Attachment) = onAttachmentClick(attachment)

    fun downloadAttachment(attachment: Attachment) = Unit

    fun onAttachmentSelected(attachment: Attachment) = Unit

    fun onAttachmentRemoved(attachment: Attachment) = Unit

    fun onAttachmentMessageClicked(message: com.branelor.chat.ui.models.MessageUI, attachment: Attachment, isSelected: Boolean) = Unit
}
