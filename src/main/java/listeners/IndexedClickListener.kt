package listeners

import android.view.View
import app.chat.toDomainAttachment
import chat.ui.attachments.MessagesAttachmentsAdapter

/**
 * A tap on a message's attachment row ([holder] of [adapter]): kind 8 (a document) and kind 9 (an
 * image) open the file in the attachment viewer.
 */
class IndexedClickListener(private val kind: Int, private val adapter: MessagesAttachmentsAdapter, private val holder: androidx.recyclerview.widget.RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        val position = holder.bindingAdapterPosition
        if (position == androidx.recyclerview.widget.RecyclerView.NO_POSITION) return
        when (kind) {
            8, 9 -> adapter.listener.onAttachmentOpened(adapter.currentList[position].toDomainAttachment())
        }
    }
}
