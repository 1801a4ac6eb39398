/*
 * Shows the members of one thread in a list. When the view is bound, it starts a load for the
 * thread id in the navigation arguments, and every list the view model's members LiveData emits
 * goes to a ListAdapter. The adapter matches rows by userId, and each bound row shows the member's
 * avatar, name and role.
 */
package com.branelor.chat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.base.NavigationViewModel
import app.chat.MessagesThreadMembersFragmentArgs
import app.chat.loadThreadMembersCoroutine
import app.databinding.MessagesThreadMembersFragmentBinding
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import kk.loadAvatar

/** The members of the thread [args] names (the conversation's toolbar opens it). */
@AndroidEntryPoint
class MessagesThreadMembersFragment : Hilt_MessagesThreadMembersFragment<MessagesThreadMembersFragmentBinding>() {

    private val viewModel: MessagesThreadMembersViewModel by viewModels()

    private val args: MessagesThreadMembersFragmentArgs by navArgs()

    override fun getViewModel(): NavigationViewModel = viewModel

    override fun getLayoutResId(): Int = R.layout.messages_thread_members_fragment

    override fun bindViews() {
        // A new adapter is made each time the view is bound. Its only data source is the observer
        // below, which is tied to viewLifecycleOwner and so stops with this view.
        val adapter = MembersAdapter()
        binding.rvMembers.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMembers.adapter = adapter
        // Each emitted list replaces the shown one. ListAdapter diffs it against the previous list
        // on a background thread and updates only the rows that changed.
        viewModel.members.observe(viewLifecycleOwner, adapter::submitList)
        // Called after the observer is in place. The rows are filled only from what members emits,
        // not from anything this call returns.
        viewModel.loadThreadMembersCoroutine(args.threadId)
    }

    private class MembersAdapter : ListAdapter<RecipientUI, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<RecipientUI>() {
        /**
         * Matching by userId lets a member whose name or avatar changed be redrawn in place rather
         * than removed and inserted. Contents are compared with == on RecipientUI.
         */
        override fun areItemsTheSame(oldItem: RecipientUI, newItem: RecipientUI) = oldItem.userId == newItem.userId
        override fun areContentsTheSame(oldItem: RecipientUI, newItem: RecipientUI) = oldItem == newItem
    }) {
        // The holder keeps no view references, so onBindViewHolder looks the views up again on
        // every bind.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.members_list_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val member = getItem(position)
            val row: View = holder.itemView
            row.findViewById<ImageView>(R.id.ivMemberAvatar).loadAvatar(member.avatarUrl, member.fullName, member.placeHolderBackgroundColor, member.placeHolderFontColor)
            row.findViewById<TextView>(R.id.tvMemberName).text = member.fullName
            row.findViewById<TextView>(R.id.tvMemberRole).setText(member.role)
        }
    }
}
