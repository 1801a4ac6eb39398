/*
 * Lists a message's recipients through a data-bound row. Each bind passes the view model, the
 * recipient and the adapter's seen flag to the row, so one class serves both the seen list and the
 * not-yet-seen list. Rows match by user id.
 */
package messages.thread.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ThreadDetailsItemBinding
import com.branelor.chat.ui.MessageThreadUI
import com.branelor.chat.ui.MessagesThreadDetailsViewModel
import com.branelor.wmrhsd.R

/** A list of the message details: the recipients who read it ([isSeen]) or not yet. */
class MessageThreadAdapter(
    private val viewModel: MessagesThreadDetailsViewModel,
    private val isSeen: Boolean,
) : ListAdapter<MessageThreadUI, MessageThreadAdapter.Holder>(DIFF) {

    class Holder(val binding: ThreadDetailsItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ThreadDetailsItemBinding(LayoutInflater.from(parent.context).inflate(R.layout.seen_sent_message_item, parent, false)))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.viewModel = viewModel
        holder.binding.details = getItem(position)
        holder.binding.setIsSeen(isSeen)
        /**
         * Applies the new values now instead of on the next frame, so a recycled row does not
         * briefly show the previous recipient.
         */
        holder.binding.executePendingBindings()
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<MessageThreadUI>() {
            override fun areItemsTheSame(oldItem: MessageThreadUI, newItem: MessageThreadUI) = oldItem.userId == newItem.userId
            override fun areContentsTheSame(oldItem: MessageThreadUI, newItem: MessageThreadUI) = oldItem == newItem
        }
    }
}
