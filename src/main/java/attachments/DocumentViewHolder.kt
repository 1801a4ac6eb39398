/*
 * Holds a document row's binding and the adapter whose listener its clicks reach.
 */
package attachments

import androidx.recyclerview.widget.RecyclerView
import app.databinding.DocumentAttachmentListItemBinding

class DocumentViewHolder(
    val adapter: DocumentAdapter,
    val binding: DocumentAttachmentListItemBinding
) : RecyclerView.ViewHolder(binding.root)
