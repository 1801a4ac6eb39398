/*
 * Holds an image row's binding and its adapter. There is no bind method, so the adapter's
 * onBindViewHolder fills this holder.
 */
package chat.ui.attachments

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageAttachmentBinding

class ImageAttachmentViewHolder(val adapter: MessagesAttachmentsAdapter, val binding: ImageAttachmentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            const val DEFAULT_VALUE = 0
        }
    }
