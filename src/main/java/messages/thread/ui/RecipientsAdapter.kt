/*
 * Shows the recipients list through ListAdapter's background diffing, keyed by recipient id. Each
 * row's binding receives the recipient and the shared view model, and its role text is filled in
 * by hand from a string resource.
 */
package messages.thread.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RecipientItemBinding
import com.branelor.chat.ui.MessagesThreadViewModel
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.wmrhsd.R

/** The people one may write to in a new thread; a tap on one picks them (the row's binding does it). */
class RecipientsAdapter(private val viewModel: MessagesThreadViewModel) :
    ListAdapter<RecipientUI, RecipientsAdapter.Holder>(object : DiffUtil.ItemCallback<RecipientUI>() {
        /**
         * Rows match by id, so a recipient whose fields change is rebound in place rather than
         * removed and inserted.
         */
        override fun areItemsTheSame(oldItem: RecipientUI, newItem: RecipientUI) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: RecipientUI, newItem: RecipientUI) = oldItem == newItem
    }) {

    class Holder(val binding: RecipientItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(RecipientItemBinding(LayoutInflater.from(parent.context).inflate(R.layout.recipient_list_item, parent, false)))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val recipient = getItem(position)
        holder.binding.recipient = recipient
        holder.binding.viewModel = viewModel
        /**
         * role holds a string resource id, and 0 stands for "no role", which shows empty text
         * instead of failing the resource lookup.
         */
        holder.binding.roleView.text = if (recipient.role != 0) holder.itemView.context.getString(recipient.role) else ""
        /**
         * Binds at once, so a recycled row never shows the previous recipient for a frame.
         */
        holder.binding.executePendingBindings()
    }
}
