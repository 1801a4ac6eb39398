package messages.thread.ui

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ReceivedMessageFlaggedHiddenItemBinding
import app.databinding.ReceivedMessageListItemBinding
import app.databinding.SentMessageFlaggedHiddenItemBinding
import app.databinding.SentMessageListItemBinding
import app.databinding.UnreadSeparatorListItemBinding

/** A message from someone else; [adapter] gives the row its view model and attachment listener. */
class ReceivedMessageViewHolder(val adapter: MessagesThreadAdapter, val binding: ReceivedMessageListItemBinding) :
    RecyclerView.ViewHolder(binding.root)

/** A message of the user's own. */
class SentMessageViewHolder(val adapter: MessagesThreadAdapter, val binding: SentMessageListItemBinding) :
    RecyclerView.ViewHolder(binding.root)

/** The line above the first unread message. */
class UnreadSeparatorViewHolder(val binding: UnreadSeparatorListItemBinding) : RecyclerView.ViewHolder(binding.root)

/** A message from someone else that a report hid. */
class ReceivedFlaggedViewHolder(val binding: ReceivedMessageFlaggedHiddenItemBinding) : RecyclerView.ViewHolder(binding.root)

/** A message of the user's own that a report hid. */
class SentFlaggedViewHolder(val binding: SentMessageFlaggedHiddenItemBinding) : RecyclerView.ViewHolder(binding.root)
