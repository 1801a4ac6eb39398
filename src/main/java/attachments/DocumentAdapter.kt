/*
 * Lists document attachments in a RecyclerView, binding each row's attachment and wiring its row
 * and remove button to AttachmentClickListener, which reports OPEN or DELETE to the listener given
 * here.
 */
package attachments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.AttachmentPreviewAdapter
import app.databinding.DocumentAttachmentListItemBinding
import com.branelor.attachments.provider.domain.Attachment
import diffutils.DiffCallbackFactory

class DocumentAdapter(
    val listener: AttachmentActionListener
) : AttachmentPreviewAdapter(diffCallback, 1) {
    companion object {
        /**
         * Kept in the companion so the superclass constructor call can use it before the instance
         * exists, and all instances share it.
         */
        val diffCallback = DiffCallbackFactory(16)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as DocumentViewHolder
        val item = getItem(position) as Attachment
        // Inside with(holder), adapter is the holder's own reference, set to this adapter in
        // onCreateViewHolder. Both listeners are replaced on every bind, so a recycled row never
        // reports its previous attachment.
        with(holder) {
            binding.attachment = item

            binding.documentContainer.setOnClickListener(
                AttachmentClickListener(
                    adapter = adapter,
                    attachment = item,
                    action = AttachmentClickListener.ActionType.OPEN
                )
            )

            binding.removeButton.setOnClickListener(
                AttachmentClickListener(
                    adapter = adapter,
                    attachment = item,
                    action = AttachmentClickListener.ActionType.DELETE
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DocumentAttachmentListItemBinding.inflate(inflater, parent, false)
        return DocumentViewHolder(adapter = this@DocumentAdapter, binding = binding)
    }
}
