/*
 * Lists image attachments the same way as the document list, but fixes each image container's
 * height and sends removals to onImageRemove through ImageClickListener.
 */
package attachments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.dpToPx
import app.core.AttachmentPreviewAdapter
import app.databinding.ImageAttachmentListItemBinding
import com.branelor.attachments.provider.domain.Attachment
import diffutils.DiffCallbackFactory

class ImageAdapter(
    val listener: AttachmentActionListener
) : AttachmentPreviewAdapter(diffCallback, 1) {
    companion object {
        /**
         * Converted once, when the companion is first used, and shared by all rows.
         */
        private val itemHeight = 122.dpToPx()

        val diffCallback = DiffCallbackFactory(17)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ImageViewHolder
        val item = getItem(position) as Attachment
        with(holder) {
            // Sets the container's bounds directly to left 0, top 0, right 0 and bottom itemHeight
            // before the attachment is bound; the parent's next layout pass may set them again.
            binding.imageContainer.layout(0, 0, 0, itemHeight)
            binding.attachment = item

            binding.imageContainer.setOnClickListener(
                ImageClickListener(
                    adapter = adapter,
                    attachment = item,
                    action = ImageClickListener.ActionType.OPEN
                )
            )

            binding.removeButton.setOnClickListener(
                ImageClickListener(
                    adapter = adapter,
                    attachment = item,
                    action = ImageClickListener.ActionType.DELETE
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ImageAttachmentListItemBinding.inflate(inflater, parent, false)
        // Every view type gets an ImageViewHolder, which the cast in onBindViewHolder relies on.
        return ImageViewHolder(adapter = this@ImageAdapter, binding = binding)
    }
}
