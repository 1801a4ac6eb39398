/*
 * Shows the attachments of a single message as a list. getItemViewType maps each attachment's type
 * ordinal to a layout id, onCreateViewHolder turns that id into an image, document or audio
 * holder, and onBindViewHolder fills the row. Image rows are filled here, and document and audio
 * holders bind themselves. Rows reach the shared view model, message and gravity through their
 * adapter reference.
 */
package chat.ui.attachments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.ConsumerLambda
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AudioAttachmentBinding
import app.databinding.DocumentAttachmentBinding
import app.databinding.ImageAttachmentBinding
import app.core.AttachmentUI as Attachment
import attachments.AttachmentActionListener
import com.branelor.chat.ui.MessagesThreadViewModel
import com.branelor.chat.ui.models.MessageUI
import app.base.dpToPx
import com.branelor.wmrhsd.R
import diff.DiffCallback
import enums.EnumOrdinals
import listeners.IndexedClickListener
import androidx.recyclerview.widget.ListAdapter

/**
 * viewModel, message and gravity are shared by every row, so all attachments here are treated as
 * parts of one message.
 */
class MessagesAttachmentsAdapter(
    val viewModel: MessagesThreadViewModel,
    val message: MessageUI,
    val gravity: Gravity,
    val listener: AttachmentActionListener,
) : ListAdapter<Attachment, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Kept in the companion, so one diff callback instance serves every adapter.
         */
        val DIFF_CALLBACK = DiffCallback(15)

        /**
         * Computed once when the companion is first used, not on each bind.
         */
        val itemHeight: Int = dpToPx(122)
    }


    /**
     * Returns a layout resource id as the view type, so onCreateViewHolder can match on the same
     * ids.
     */
    override fun getItemViewType(position: Int): Int {
        val attachment = getItem(position)

        // Ordinal 1 maps to the document layout, 2 to image and 3 to audio. Any other ordinal also
        // gets the document layout.
        return when (EnumOrdinals.ordinalOf(attachment.type)) {
            1 -> {
                R.layout.message_document_attachment_list_item
            }
            2 -> {
                R.layout.message_image_attachment_list_item

            }
            3 -> {
                R.layout.message_audio_attachment_list_item
            }
            else -> {
                R.layout.message_document_attachment_list_item
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val attachment = getItem(position)
        // Holders are matched by class, and a holder of any other type is left unbound.
        when {
            holder is ImageAttachmentViewHolder -> {
                if (holder.adapter.gravity == Gravity.END){
                    ConsumerLambda(24, holder).invoke(ConstraintSet())
                }


                // Shown only when the message is flagged and its flag details allow it for the
                // current room. && skips isFlagVisible for unflagged messages. Every row shares
                // one message, so all rows show the same flag state.
                holder.binding.ivFlaggedIcon.isVisible =
                    holder.adapter.message.isFlagged && holder.adapter.message.flagDetails.isFlagVisible(
                        holder.adapter.viewModel.currentRoomInfo.value
                    )
                holder.binding.timestamp.isVisible = false
                // Sets the image view's bounds directly to zero width and itemHeight height. A
                // later layout pass by the parent can replace these bounds.
                holder.binding.ivAttachment.layout(0, 0, 0, itemHeight)
                holder.binding.attachment = attachment
                holder.binding.bOptionsSent.visibility = View.GONE
                holder.binding.ivAttachment.setOnClickListener(
                    IndexedClickListener(
                        9,
                        holder.adapter,
                        holder
                    )
                )
                holder.binding.bOptions.setOnClickListener(
                    AttachmentClickListener(
                        holder.adapter,
                        attachment,
                        2
                    )
                )
                holder.binding.bOptionsSent.setOnClickListener(
                    AttachmentClickListener(
                        holder.adapter,
                        attachment,
                        3
                    )
                )
            }
            holder is DocumentAttachmentViewHolder -> {
                holder.bind(attachment)
            }
            holder is AudioAttachmentViewHolder -> {
                holder.bind(attachment)
            }
        }
    }
    /**
     * Matches on the layout ids that getItemViewType returns. An unknown view type gets an image
     * holder, while getItemViewType's own fallback is the document layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == R.layout.message_image_attachment_list_item -> {
                // attachToParent is false because RecyclerView adds the row view itself.
                val binding = ImageAttachmentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ImageAttachmentViewHolder(this, binding)
            }
            viewType == R.layout.message_document_attachment_list_item -> {
                val binding = DocumentAttachmentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DocumentAttachmentViewHolder(this, binding)
            }
            viewType == R.layout.message_audio_attachment_list_item -> {
                val binding = AudioAttachmentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AudioAttachmentViewHolder(this, binding)
            }
            else -> {
                val binding = ImageAttachmentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ImageAttachmentViewHolder(this, binding)
            }

        }
    }
}
