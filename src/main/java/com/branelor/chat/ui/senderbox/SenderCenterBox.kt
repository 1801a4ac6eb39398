/*
 * A message composer view that inflates the sender layout, shows pending image and document
 * attachments in two recycler lists, and relays user actions to a listener. The adapters call back
 * into the box through AttachmentActionListener, and the box forwards clicks and removals to the
 * listener cast to MessagesThreadFragment. Callers push attachments with setDocuments and
 * setImages, and each one updates its adapter, hides an empty list and refreshes the coordinator.
 * Until setListener is called, every relay is skipped because each forward first checks the
 * listener for null.
 */
package com.branelor.chat.ui.senderbox

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.branelor.attachments.provider.domain.Attachment
import attachments.AttachmentActionListener
import attachments.AttachmentSenderListener
import attachments.DocumentAdapter
import attachments.ImageAdapter
import attachments.SpacingItemDecoration
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.models.MessageUI
import com.branelor.wmrhsd.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.core.AttachmentsCoordinator

class SenderCenterBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AttachmentActionListener {
    /**
     * Built in the property initializer with the box as its action listener; property initializers
     * run before the init block, so both adapters already exist when init attaches them to their
     * lists.
     */
    private val imagesAdapter: ImageAdapter = ImageAdapter(this)
    private val documentsAdapter: DocumentAdapter = DocumentAdapter(this)
    private val imagesRecycler: RecyclerView
    private val documentsRecycler: RecyclerView
    /**
     * Created last in init, once the text layout and both lists have been found, since it takes
     * them as constructor arguments.
     */
    private val attachmentsController: AttachmentsCoordinator
    val messageEditText: TextInputEditText
    private var listener: AttachmentSenderListener? = null

    /** The screen the box reports to (the record button opens its sheet over it). */
    val senderListener: AttachmentSenderListener? get() = listener

    init {
        val root = inflate(context, R.layout.sender_box_component, this)
        val layout =
            root.findViewById<TextInputLayout>(R.id.textInputLayout)
        imagesRecycler = root.findViewById(R.id.rvImagesAttachments)
        documentsRecycler = root.findViewById(R.id.rvDocumentsAttachments)
        messageEditText = root.findViewById(R.id.messageEditText)
        val btnAddAttachment = root.findViewById<ImageButton>(R.id.btnaddAttachment)
        imagesRecycler.addItemDecoration(SpacingItemDecoration())
        imagesRecycler.setAdapter(imagesAdapter)
        documentsRecycler.setAdapter(documentsAdapter)
        btnAddAttachment.setOnClickListener {
            // Hands over the draft typed so far, and this button always passes null as the second
            // argument.
            listener?.onAddAttachmentClicked(messageEditText.getText().toString(), null)
        }
        // Each call back from the coordinator reports the current draft text to the listener's
        // photo and video action.
        attachmentsController = AttachmentsCoordinator(
            layout, documentsRecycler, imagesRecycler,
            { send: Boolean ->
                listener?.onAttachPhotoVideoClicked(messageEditText.getText().toString())
            })
    }

    override fun onAttachmentClick(attachment: Attachment) = onAttachmentOpened(attachment)

    override fun onDocumentRemove(attachment: Attachment) = onDocumentAttachmentRemoved(attachment)

    override fun onImageRemove(attachment: Attachment) = onImageAttachmentRemoved(attachment)

    /**
     * The stored listener must be a MessagesThreadFragment here or the cast throws, and the same
     * holds for the other two relays below.
     */
    override fun onImageAttachmentRemoved(attachment: Attachment) {
        if (listener != null) {
            (listener as MessagesThreadFragment?)!!.onImageAttachmentRemoved(attachment)
        }
    }

    override fun onDocumentAttachmentRemoved(attachment: Attachment) {
        if (listener != null) {
            (listener as MessagesThreadFragment?)!!.onDocumentAttachmentRemoved(attachment)
        }
    }

    override fun onAttachmentOpened(attachment: Attachment) {
        if (listener != null) {
            (listener as MessagesThreadFragment?)!!.onAttachmentOpened(attachment)
        }
    }

    override fun onMessageAttachmentBound(
        message: MessageUI,
        attachment: Attachment,
        isAllMessageAttachmentsAreSame: Boolean
    ) {
        // nothing to do here
    }

    override fun onAttachmentBound(attachment: Attachment) {
        // nothing to do here
    }

    fun setDocuments(documents: List<Attachment>) {
        documentsAdapter.updateItems(documents)
        // An empty list sets the row to GONE so it takes no space, and a list with any item shows
        // it again.
        documentsRecycler.setVisibility(if (documents.size > 0) VISIBLE else GONE)
        // Caches as many views as there are items, so with 3 documents all 3 rows stay bound off
        // screen instead of being rebound while scrolling.
        documentsRecycler.setItemViewCacheSize(documentsAdapter.itemCount)
        attachmentsController.refresh()
    }

    fun setImages(images: List<Attachment>) {
        imagesAdapter.updateItems(images)
        imagesRecycler.setVisibility(if (images.size > 0) VISIBLE else GONE)
        imagesRecycler.setItemViewCacheSize(imagesAdapter.itemCount)
        attachmentsController.refresh()
    }

    fun setListener(l: AttachmentSenderListener) {
        listener = l
    }
}
