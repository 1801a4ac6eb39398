/*
 * Bindings for the attachment rows inside a message, the attachment options sheet, the thread's
 * files screen and the audio recorder. The three message attachment bindings take an AttachmentUI:
 * setting it schedules a rebind that sets the row's timestamp, and for the image row also the
 * description and the picture. The other bindings only expose views looked up by id, and callers
 * set their listeners and values. Bindings with a private constructor are created only through
 * inflate, which inflates the layout without attaching it and adds the view to the parent when
 * asked.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.core.AttachmentUI
import com.branelor.wmrhsd.R
import com.bumptech.glide.Glide

/** An image of a message (message_image_attachment_list_item): the picture, its time, flag and options. */
class ImageAttachmentBinding private constructor(root: View) : PlainBinding(null, root) {
    val ivAttachment: ImageView = root.findViewById(R.id.ivAttachment)
    val ivFlaggedIcon: ImageView = root.findViewById(R.id.ivFlaggedIcon)
    val timestamp: TextView = root.findViewById(R.id.timestamp)
    val bOptions: View = root.findViewById(R.id.bOptions)
    /**
     * Both option buttons are looked up, and this class shows or hides neither, so the caller
     * decides which one is visible.
     */
    val bOptionsSent: View = root.findViewById(R.id.bOptionsSent)

    var attachment: AttachmentUI? = null
        set(value) {
            field = value
            variablesChanged()
        }

    override fun bindVariables() {
        ivAttachment.contentDescription = attachment?.name
        timestamp.text = attachment?.createdAt
        // Loads publicUrl centre-cropped; if loading fails, the row shows ic_image.
        Glide.with(ivAttachment).load(attachment?.publicUrl).centerCrop().error(R.drawable.ic_image).into(ivAttachment)
    }

    companion object {
        /**
         * JvmStatic lets Java callers reach inflate as a static method of the class.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ImageAttachmentBinding(inflater.inflate(R.layout.message_image_attachment_list_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

/** A document of a message (message_document_attachment_list_item): a card with its name, time, flag and options. */
class DocumentAttachmentBinding private constructor(root: View) : PlainBinding(null, root) {
    val cvAttachment: CardView = root.findViewById(R.id.cvAttachment)
    val vAttachment: View = root.findViewById(R.id.vAttachment)
    val tvName: TextView = root.findViewById(R.id.tvName)
    val ivFlaggedIcon: ImageView = root.findViewById(R.id.ivFlaggedIcon)
    val timestamp: TextView = root.findViewById(R.id.timestamp)
    val bOptions: View = root.findViewById(R.id.bOptions)

    /**
     * The setter always calls variablesChanged, so assigning the same attachment again still
     * schedules a rebind.
     */
    var attachment: AttachmentUI? = null
        set(value) {
            field = value
            variablesChanged()
        }

    /**
     * Only the timestamp is set here; the name, card and flag icon are not touched by this
     * binding.
     */
    override fun bindVariables() {
        timestamp.text = attachment?.createdAt
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DocumentAttachmentBinding(inflater.inflate(R.layout.message_document_attachment_list_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

/** A recording of a message (message_audio_attachment_list_item): play/pause, its name, time and options. */
class AudioAttachmentBinding private constructor(root: View) : PlainBinding(null, root) {
    val playPauseButton: CompoundButton = root.findViewById(R.id.playPauseButton)
    val tvName: TextView = root.findViewById(R.id.tvName)
    val timestamp: TextView = root.findViewById(R.id.timestamp)
    val bOptions: View = root.findViewById(R.id.bOptions)
    val bOptionsSent: View = root.findViewById(R.id.bOptionsSent)

    var attachment: AttachmentUI? = null
        set(value) {
            field = value
            variablesChanged()
        }

    /**
     * As in the document row, only the timestamp comes from attachment; the name and the play
     * state are not set by this binding.
     */
    override fun bindVariables() {
        timestamp.text = attachment?.createdAt
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            AudioAttachmentBinding(inflater.inflate(R.layout.message_audio_attachment_list_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

/** The attachment options sheet (attachment_options_bottom_sheet_dialog). */
class AttachmentOptionsBottomSheetBinding(component: androidx.databinding.DataBindingComponent?, root: View) : PlainBinding(component, root) {
    /**
     * There is no inflate here: callers pass an already inflated root, and the base class tags it
     * with this binding.
     */
    val btnSingleAttachmentOption: View = root.findViewById(R.id.btnSingleAttachmentOption)
    val btnReportAttachment: View = root.findViewById(R.id.btnReportAttachment)
    val btnReportAttachmentDisabled: View = root.findViewById(R.id.btnReportAttachmentDisabled)
    val btnRemoveFlag: View = root.findViewById(R.id.btnRemoveFlag)
    val btnFileChat: View = root.findViewById(R.id.btnFileChat)
    val btnFileThread: View = root.findViewById(R.id.btnFileThread)
}

/** The thread's files screen (messages_thread_attachments_fragment). */
class MessagesThreadAttachmentsFragmentBinding(component: androidx.databinding.DataBindingComponent?, root: View) : PlainBinding(component, root) {
    /**
     * Like the options sheet, this is built from a given root and only exposes views.
     */
    val attachmentsToolbar: androidx.appcompat.widget.Toolbar = root.findViewById(R.id.attachmentsToolbar)
    val threadAttachmentList: androidx.recyclerview.widget.RecyclerView = root.findViewById(R.id.threadAttachmentList)
}

/** The record-audio sheet (record_audio_message_fragment). */
class RecordAudioMessageFragmentBinding private constructor(root: View) : PlainBinding(null, root) {
    /**
     * This binding has no variables, so its rebind does nothing and every control is set by its
     * caller.
     */
    val recordSwitch: CompoundButton = root.findViewById(R.id.recordSwitch)
    val chronometer: android.widget.Chronometer = root.findViewById(R.id.chronometer)
    val playPauseButton: CompoundButton = root.findViewById(R.id.playPauseButton)
    val seekBar: android.widget.SeekBar = root.findViewById(R.id.seekBar)
    val durationText: TextView = root.findViewById(R.id.durationText)
    val btnDiscard: View = root.findViewById(R.id.btnDiscard)
    val btnReset: View = root.findViewById(R.id.btnReset)
    val btnSend: View = root.findViewById(R.id.btnSend)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            RecordAudioMessageFragmentBinding(inflater.inflate(R.layout.record_audio_message_fragment, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
