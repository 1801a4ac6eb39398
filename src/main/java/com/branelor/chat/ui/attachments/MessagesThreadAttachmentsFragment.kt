/*
 * Lists one chat thread's attachments in a paged RecyclerView fed by the view model and lets the
 * user open or save each one. initArguments points the view model's repository at the thread id
 * from the navigation arguments. bindViews then submits each paged list to the adapter. Saving
 * runs in two steps: downloadAttachment records the attachment's remoteId and opens a
 * create-document picker. The picker result then calls saveFile, which looks that id up again in
 * the adapter's loaded list and streams the file from its URL into the chosen document.
 */
package com.branelor.chat.ui.attachments

import messages.thread.ui.AttachmentsAdapter
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import com.branelor.attachments.provider.domain.Attachment as Attachment2
import attachments.AttachmentActionListener
import chat.ui.attachments.ThreadAttachmentsFragmentArgs
import com.branelor.chat.ui.models.MessageUI
import com.branelor.wmrhsd.R
import app.databinding.MessagesThreadAttachmentsFragmentBinding
import shared.SpaceItemDecoration
import app.base.NavigationViewModel
import app.base.launchCreateDocument
import app.base.showSnackbar
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MessagesThreadAttachmentsFragment :
    Hilt_MessagesThreadAttachmentsFragment<MessagesThreadAttachmentsFragmentBinding>(),
    AttachmentActionListener {

    private val navArgs by navArgs<ThreadAttachmentsFragmentArgs>()

    private val viewModel: MessagesThreadAttachmentsViewModel by viewModels()

    private val adapter = AttachmentsAdapter(this)

    private val rowSpacing = SpaceItemDecoration(8, 0)

    /**
     * Holds the remoteId from the latest downloadAttachment until the picker returns, so only the
     * most recent request gets saved.
     */
    private var lastAttachmentId = ""

    /**
     * Registered while the fragment is being built, because activity-result launchers must exist
     * before the fragment starts. A null uri means no document was created, and nothing is saved.
     */
    private val attachmentPicker =
        registerForActivityResult(ActivityResultContracts.CreateDocument()) { uri ->
            uri?.let {
                saveFile(uri, lastAttachmentId)
            }
        }

    override fun initArguments() {
        val threadId = navArgs.threadId
        val datasourceFactory = viewModel.datasourceFactory
        // The thread id is only assigned when it differs, but reload runs every time the arguments
        // are initialised.
        if (datasourceFactory.chatThreadId != threadId) {
            datasourceFactory.chatThreadId = threadId
        }
        datasourceFactory.reload()
    }

    override fun bindViews() {
        binding.threadAttachmentList.apply {
            // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
            // labelled this is needed to reach the fragment's adapter.
            adapter = this@MessagesThreadAttachmentsFragment.adapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        viewModel.pagedList.observe(viewLifecycleOwner) { adapter.submitList(it) }
        binding.attachmentsToolbar.setNavigationOnClickListener { goBack() }
    }

    override fun navigateToAttachment(attachment: Attachment2) {
        val controller = findNavController()
        val attachments: Collection<Attachment2> = listOf(attachment)
        val bundle = Bundle()
        // The tapped attachment is sent alone as a one-element array, so position DEFAULT_INDEX
        // (0) always points at it.
        bundle.putParcelableArray("attachments", attachments.toTypedArray())
        bundle.putInt("position", DEFAULT_INDEX)
        controller.navigate(R.id.attachment_graph, bundle, null, null)
    }

    override fun downloadAttachment(attachment: Attachment2) {
        lastAttachmentId = attachment.remoteId
        launchCreateDocument(attachmentPicker, attachment.url, attachment.fileName)
    }

    override fun onAttachmentSelected(attachment: Attachment2) {
    }

    override fun onAttachmentRemoved(attachment: Attachment2) {
    }

    override fun getLayoutResId() = R.layout.messages_thread_attachments_fragment

    override fun getViewModel(): NavigationViewModel = viewModel

    override fun onAttachmentMessageClicked(message: MessageUI, attachment: Attachment2, isSelected: Boolean) {
    }


    /**
     * Writes the thread's file [attachmentId] (fetched from its URL) into [uri], the document the
     * user made for it; a failed save says so.
     */
    fun saveFile(uri: android.net.Uri, attachmentId: String) {
        // If no loaded item has this remoteId, for example because the list changed while the
        // picker was open, the method returns without any message.
        val attachment = adapter.currentList?.firstOrNull { it?.remoteId == attachmentId } ?: return
        val resolver = requireContext().contentResolver
        // The coroutine is tied to the view's lifecycle, so destroying the view cancels a download
        // in progress.
        viewLifecycleOwner.lifecycleScope.launch {
            val saved = withContext(Dispatchers.IO) {
                // A failed request, a non-success HTTP code from check, or a null stream or body
                // from !! all end as a failed result instead of an uncaught exception.
                runCatching {
                    okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(attachment.url).build()).execute().use { response ->
                        check(response.isSuccessful) { "download of ${attachment.fileName} refused: ${response.code}" }
                        resolver.openOutputStream(uri)!!.use { response.body!!.byteStream().copyTo(it) }
                    }
                }.isSuccess
            }
            // This runs on the main thread again after withContext, so the error snackbar can
            // touch the view.
            if (!saved) binding.root.showSnackbar(getString(R.string.error_message), true)
        }
    }

    companion object {

        private const val DEFAULT_INDEX = 0
    }
}
