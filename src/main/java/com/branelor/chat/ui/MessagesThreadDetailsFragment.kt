/*
 * Shows one message's details: its text, or the file name of its last attachment when it has
 * attachments, plus two recycler lists. bindViewState pushes the navigation argument into the
 * details view model and wires two adapters. It then observes three LiveData values: each selected
 * message rebinds the layout and runs ThreadDetailsLambda, threadState fills the sent list, and
 * attachmentsState fills the received list.
 */
package com.branelor.chat.ui

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.databinding.MessageDetailsBinding
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import app.base.BaseViewModel
import app.chat.MessagesThreadDetailsFragmentArgs
import messages.thread.ui.MessageThreadAdapter
import app.chat.ThreadDetailsLambda

@AndroidEntryPoint
class MessagesThreadDetailsFragment : BaseFragment<MessageDetailsBinding>() {
    lateinit var adapter: MessageThreadAdapter
    lateinit var adapter2: MessageThreadAdapter
    val detailsViewModel by viewModels<MessagesThreadDetailsViewModel>()
    private val args: MessagesThreadDetailsFragmentArgs by navArgs()

    override fun bindViewState() {
        // This is set before the observer is registered, so the observer receives the message as
        // soon as the view lifecycle is active.
        detailsViewModel._selectedMessageState.value = args.item
        // When a message has several attachments, only the last one's name is shown.
        binding.messageContent.text = if (args.item.messageAttachments.isEmpty()) {
            args.item.content
        } else {
            args.item.messageAttachments.last().fileName
        }
        binding.messageRoot.announceForAccessibility(getString(R.string.title_messages_list_fragment))
        adapter = MessageThreadAdapter(detailsViewModel, true)
        adapter2 = MessageThreadAdapter(detailsViewModel, false)
        binding.sentRecycler.adapter = adapter
        binding.receivedRecycler.adapter = adapter2
        // The observer fires again for every later value posted to the selected message, not just
        // the first one.
        detailsViewModel.selectedMessageState.observe(viewLifecycleOwner) {
            binding.message = it
            // Who received and read it are loaded for the message shown
            ThreadDetailsLambda(this, 0)(it)
        }
        detailsViewModel.threadState.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
        detailsViewModel.attachmentsState.observe(viewLifecycleOwner) {
            adapter2.submitList(it)
        }
    }

    override fun bindBinding() {
        binding.viewModel = detailsViewModel
        binding.message = args.item
    }

    override fun getLayoutId(): Int = R.layout.fragment_message_details

    override fun getViewModel(): BaseViewModel = detailsViewModel

    companion object {
        private const val DEFAULT_POSITION = 0
    }
}
