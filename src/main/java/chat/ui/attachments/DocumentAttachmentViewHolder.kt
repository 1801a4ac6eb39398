/*
 * Binds one attachment into a document row: it sets the data-binding variable and name, hides the
 * timestamp, wires the options and row clicks back to the owning adapter, and shows the flagged
 * icon from the adapter's message.
 */
package chat.ui.attachments

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DocumentAttachmentBinding
import app.core.AttachmentUI as Attachment
import com.branelor.wmrhsd.R
import listeners.IndexedClickListener

class DocumentAttachmentViewHolder(val adapter: MessagesAttachmentsAdapter, val binding: DocumentAttachmentBinding) :
    RecyclerView.ViewHolder(binding.root) {
        /**
         *
         * @param attachment any attachment but expected to be a document attachment
         */
        fun bind(attachment: Attachment) {
            // Set first so that data-binding expressions in the layout see this attachment before
            // the direct view updates below run.
            binding.attachment = attachment
            binding.timestamp.visibility = View.GONE

            binding.tvName.text = attachment.name
            binding.bOptions.setOnClickListener(AttachmentClickListener(adapter, attachment, 1))
            // Gravity is a constructor value of the adapter, so every row this adapter creates
            // takes this branch or none of them do; END rows get the purple card and lose the
            // options button.
            if(adapter.gravity == Gravity.END){
                binding.cvAttachment.setCardBackgroundColor(ContextCompat.getColor(binding.root.context, (R.color.purple20)))
                binding.bOptions.visibility = View.GONE
            }

            binding.vAttachment.setOnClickListener(IndexedClickListener(8, adapter, this))


// for setting the flagged icon visibility
            binding.ivFlaggedIcon.isVisible = adapter.message.isFlagged && adapter.message.flagDetails.isFlagVisible(adapter.viewModel.currentRoomInfo.value)
        }

        companion object {
            const val DEFAULT_VALUE = 0
        }
    }
