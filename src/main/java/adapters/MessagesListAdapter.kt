/*
 * A Paging adapter for chat threads. DIFF decides which rows move or rebind when a new page list
 * arrives, and each holder looks up its views once so that binding only sets text and visibility.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.base.formatDateOrUnknown
import com.branelor.chat.ui.MessagesListViewModel
import com.branelor.wmrhsd.R
import threads.ChatThread

/** The threads of the chat list (messages_list_item); a tap opens the thread. */
class MessagesListAdapter(private val viewModel: MessagesListViewModel) :
    PagingDataAdapter<ChatThread, MessagesListAdapter.ThreadViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ThreadViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.messages_list_item, parent, false)
    )

    override fun onBindViewHolder(holder: ThreadViewHolder, position: Int) {
        // getItem gives null for a placeholder that is not loaded yet; the row then keeps whatever
        // it showed before.
        val thread = getItem(position) ?: return
        holder.title.text = thread.title
        holder.content.text = thread.content
        // Only the sender name is trimmed, so surrounding spaces in it do not shift the text.
        holder.senderName.text = thread.senderName.trim()
        holder.time.text = thread.createdAt.formatDateOrUnknown(isDateOnly = false)
        // Both branches set visibility because a recycled row may still show the previous thread's
        // icon. GONE also frees the icon's space.
        holder.unread.visibility = if (thread.unreadMessages) View.VISIBLE else View.GONE
        holder.flagged.visibility = if (thread.isLastMessageFlagged) View.VISIBLE else View.GONE
        // Recreated on each bind, so the tap sends the thread now shown, not the one the row held
        // before recycling.
        holder.itemView.setOnClickListener { viewModel.onThreadClick(thread) }
    }

    class ThreadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvThreadTitle)
        val content: TextView = view.findViewById(R.id.tvLastMessage)
        val senderName: TextView = view.findViewById(R.id.tvSenderName)
        val time: TextView = view.findViewById(R.id.tvTime)
        val unread: View = view.findViewById(R.id.ivUnread)
        val flagged: View = view.findViewById(R.id.ivFlaggedIcon)
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<ChatThread>() {
            // Rows are matched by id, so a thread with the same id but changed fields is rebound
            // in place rather than removed and inserted.
            override fun areItemsTheSame(oldItem: ChatThread, newItem: ChatThread) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: ChatThread, newItem: ChatThread) = oldItem == newItem
        }
    }
}
