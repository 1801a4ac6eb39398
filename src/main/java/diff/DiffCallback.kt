package diff

import androidx.recyclerview.widget.DiffUtil
import app.core.AttachmentUI

/** The diff of a message's attachment rows ([kind] names the list): the same file id is the same row. */
class DiffCallback(val kind: Int) : DiffUtil.ItemCallback<AttachmentUI>() {
    override fun areItemsTheSame(oldItem: AttachmentUI, newItem: AttachmentUI): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: AttachmentUI, newItem: AttachmentUI): Boolean = oldItem == newItem
}
