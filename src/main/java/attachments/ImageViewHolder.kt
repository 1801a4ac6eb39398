/*
 * Holds an image row's binding and the adapter whose listener its clicks reach.
 */
package attachments

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageAttachmentListItemBinding

class ImageViewHolder(
    val adapter: ImageAdapter,
    val binding: ImageAttachmentListItemBinding
) : RecyclerView.ViewHolder(binding.root)
