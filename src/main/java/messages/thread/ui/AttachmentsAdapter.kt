/*
 * Shows a paged list of a thread's attachments, with each row showing its title. A tap on the row
 * asks the listener to open the attachment, and a tap on its download button asks the listener to
 * download it. Rows are matched by attachment id.
 */
package messages.thread.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import attachments.AttachmentActionListener
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.wmrhsd.R

/** The files of a thread (attachments_list_item rows): a tap opens one, its button saves it to the device. */
class AttachmentsAdapter(private val listener: AttachmentActionListener) :
    PagedListAdapter<Attachment, AttachmentsAdapter.AttachmentViewHolder>(DIFF) {

    class AttachmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
        val download: View = view.findViewById(R.id.bDownload)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AttachmentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.attachments_list_item, parent, false))

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        // A null item is a placeholder for a page that is not loaded yet, so the row is left
        // unbound.
        val attachment = getItem(position) ?: return
        holder.name.text = attachment.title
        // Both listeners are set again on every bind, so a recycled row always acts on the
        // attachment it now shows.
        holder.itemView.setOnClickListener { listener.navigateToAttachment(attachment) }
        holder.download.setOnClickListener { listener.downloadAttachment(attachment) }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Attachment>() {
            override fun areItemsTheSame(oldItem: Attachment, newItem: Attachment) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Attachment, newItem: Attachment) = oldItem == newItem
        }
    }
}
