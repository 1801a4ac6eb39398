package com.branelor.chat.ui

import android.net.Uri
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.WorkManager
import app.base.NavigationViewModel
import app.base.showSnackbar
import app.chat.FailedMessageRetrier
import app.chat.MessagesThreadCallback
import app.chat.MessagesThreadFragmentArgs
import app.chat.OpenFailedMessageOptions
import app.chat.SendMessage
import app.chat.threadFlowCollector
import app.chat.UploadAttachmentCoroutine
import app.chat.ThreadUiState
import app.chat.TranslateMessage
import app.chat.ShowOriginalText
import app.chat.FlagMessage
import app.chat.RemoveMessageFlagOptions
import androidx.activity.result.contract.ActivityResultContracts
import attachments2.openInputStreamOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.databinding.FragmentMessagesThreadBinding
import attachments.AttachmentSenderListener
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.chat.ui.models.MessageUI
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import messages.thread.ui.MessagesThreadAdapter
import messages.thread.ui.RecipientsAdapter
import viewer.AttachmentViewerNavigator

/**
 * The conversation screen: a thread's messages (paged from the chat database, which the chat
 * service and the thread's socket fill) with the composer; with no thread yet (new-thread mode),
 * the recipient picker, whose choice creates or finds the thread.
 */
@AndroidEntryPoint
class MessagesThreadFragment : Hilt_MessagesThreadFragment<FragmentMessagesThreadBinding>(), AttachmentSenderListener {

    lateinit var appService: WorkManager

    val workManager: WorkManager get() = appService

    val viewModel: MessagesThreadViewModel by viewModels()

    val args: MessagesThreadFragmentArgs by navArgs()

    val flagManager get() = viewModel.flagManager

    lateinit var messagesThreadAdapter: MessagesThreadAdapter

    val threadAdapter: MessagesThreadAdapter get() = messagesThreadAdapter

    lateinit var recipientsAdapter: RecipientsAdapter

    /** The last file taken or recorded that was attached. */
    private var attachedCapture: java.io.File? = null

    override fun getViewModel(): NavigationViewModel = viewModel

    override fun getLayoutResId(): Int = R.layout.message_thread_fragment

    override fun bindViewModel() {
        binding.viewModel = viewModel
    }

    override fun bindViews() {
        messagesThreadAdapter = MessagesThreadAdapter(viewModel, binding.containerForm, MessagesThreadCallback(this, 9))
        binding.rvMessages.layoutManager = LinearLayoutManager(requireContext()).apply { reverseLayout = true }
        binding.rvMessages.adapter = messagesThreadAdapter
        // A message stored as the newest (sent or received) comes into view at the bottom
        messagesThreadAdapter.registerAdapterDataObserver(object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { if (positionStart == 0) binding.rvMessages.scrollToPosition(0) }
        })
        recipientsAdapter = RecipientsAdapter(viewModel)
        binding.rvRecipient.layoutManager = LinearLayoutManager(requireContext())
        binding.rvRecipient.adapter = recipientsAdapter
        binding.containerForm.setListener(this)
        // Lifting the finger over the message field's microphone opens the record-audio sheet
        binding.containerForm.messageEditText.setOnTouchListener(listeners.SenderBoxTouchListener(1, binding.containerForm))
        // A recorded file (callback 14) is attached as a picked one is
        viewModel.capturedFile.observe(viewLifecycleOwner) { file ->
            // Once: a view made again sees the last file again
            if (file != attachedCapture) MessagesThreadCallback(this, 11)(file.also { attachedCapture = it })
        }
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        binding.searchViewContacts.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = false
            override fun onQueryTextChange(newText: String): Boolean {
                MessagesThreadCallback(this@MessagesThreadFragment, 10)(newText)
                return true
            }
        })
        binding.containerForm.messageEditText.setOnEditorActionListener { field, actionId, _ ->
            val text = field.text.toString().trim()
            // A message may be only its attachments
            if (actionId != EditorInfo.IME_ACTION_SEND || (text.isEmpty() && viewModel.pendingAttachmentsLiveData.value.isNullOrEmpty())) return@setOnEditorActionListener false
            viewModel.handleAction(SendMessage(text))
            field.text = ""
            true
        }

        viewModel.threadLiveData.observe(viewLifecycleOwner, MessagesThreadCallback(this, 8)::invoke)
        viewModel.mediatorLiveData.observe(viewLifecycleOwner, MessagesThreadCallback(this, 12)::invoke)
        viewModel.navigationLiveData.observe(viewLifecycleOwner, MessagesThreadCallback(this, 7)::invoke)
        // Handling a result sets the state back to NONE, which is told once
        viewModel.flagRemovalState.distinctUntilChanged().observe(viewLifecycleOwner, MessagesThreadCallback(this, 6)::invoke)
        // The files uploaded for the next message show in the composer: images in one row, the rest in the other
        viewModel.pendingAttachmentsLiveData.observe(viewLifecycleOwner) { pending ->
            val files = pending.map { Attachment(id = it.uri, public_url = it.localPath.orEmpty(), fileName = it.fileName, mime_type = it.mimeType, size_bytes = it.size) }
            viewModel.images.value = files.filter { it.type == attachmentmodels.AttachmentType.IMAGE }
            viewModel.documents.value = files.filter { it.type != attachmentmodels.AttachmentType.IMAGE }
        }
        viewModel.images.observe(viewLifecycleOwner, MessagesThreadCallback(this, 4)::invoke)
        viewModel.documents.observe(viewLifecycleOwner, MessagesThreadCallback(this, 5)::invoke)
        // Only a new thread picks its recipients (their chips and the "select who" hint)
        if (args.thread?.id.isNullOrEmpty()) viewLifecycleOwner.lifecycleScope.launch {
            viewModel.threadState.collect(MessagesThreadCallback(this@MessagesThreadFragment, 2)::invoke)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.attachmentsState.collect { it.getContentIfNotHandled()?.let(MessagesThreadCallback(this@MessagesThreadFragment, 3)::invoke) }
        }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.eventFlow.collect(::onThreadEvent) }

        val thread = args.thread
        if (thread == null || thread.id.isEmpty()) {
            viewModel.loadRecipients()
        } else {
            viewModel.sendMessage(thread.id)
        }
        viewModel.selectThread(thread ?: com.branelor.chat.ui.models.ThreadUI())
    }

    /** The thread's messages into the list, for as long as the view lives. */
    suspend fun collectThreadUpdates() = threadFlowCollector()

    private fun onThreadEvent(event: MessageThreadEvent) {
        when (event) {
            is MessageThreadEvent.ShowFailedMessageOptions -> MessageFailedBottomSheetDialog().apply {
                onDeleteMessageSelected = { deleteFailedMessage(event.action) }
                onResendMessageSelected = { resendFailedMessage(event.action) }
            }.show(childFragmentManager, MessageFailedBottomSheetDialog::class.simpleName)
            MessageThreadEvent.MaxAttachmentsReached -> showSnackbar(binding.root, getString(R.string.chat_max_attachments), true)
            MessageThreadEvent.MaxParticipantsReached -> showSnackbar(binding.root, getString(R.string.max_chat_participants_reached), true)
            MessageThreadEvent.ShowError -> showSnackbar(binding.root, getString(R.string.error_banner_content), true)
            MessageThreadEvent.MarkThreadRead -> MessagesThreadCallback(this, 7)(true)
            // The stored translation is dropped: the row shows the original again
            is MessageThreadEvent.ShowFlagMessage -> viewModel.navigate(MessagesThreadFragmentDirections.actionMessagesThreadFragmentToReportMessageFragment(event.action.message, viewModel.thread.value))
            is MessageThreadEvent.ShowRemoveFlagOptions -> RemoveMessageFlagBottomSheetDialog().also {
                it.message = event.action.message
                it.viewModel = viewModel
            }.show(childFragmentManager, RemoveMessageFlagBottomSheetDialog::class.simpleName)
            is MessageThreadEvent.OpenMessageDetails -> viewModel.navigate(MessagesThreadFragmentDirections.actionMessagesThreadFragmentToMessagesThreadDetailsFragment(event.action.message, viewModel.thread.value))
            is MessageThreadEvent.ShowOriginal -> viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.repository.showOriginal(event.action.message.id) }
            else -> Unit
        }
    }

    /** Sends the failed message of [e] again: stored as waiting, then the pending-send worker sends it. */
    fun resendFailedMessage(e: OpenFailedMessageOptions) {
        viewModel.viewModelScope.launch {
            withContext(Dispatchers.IO) { FailedMessageRetrier(e.message, viewModel) }
            MessagesThreadCallback(this@MessagesThreadFragment, 1)(e.message.id)
        }
    }

    /** Drops the failed message of [e]. */
    fun deleteFailedMessage(e: OpenFailedMessageOptions) {
        viewModel.viewModelScope.launch { viewModel.repository.deleteMessage(e.message.id) }
    }

    fun refreshMessages() = viewModel.refreshMessages()

    /**
     * What the user picked on the message options sheet: translate or show the original, report,
     * remove one's report; a report that cannot be made says why.
     */
    fun onMessageOptionSelected(message: MessageUI, option: ThreadUiState) {
        when (option) {
            ThreadUiState.cancelled -> viewModel.handleAction(TranslateMessage(message.id))
            ThreadUiState.refreshing -> viewModel.handleAction(ShowOriginalText(message))
            ThreadUiState.loading -> viewModel.handleAction(FlagMessage(message))
            ThreadUiState.idle -> viewModel.handleAction(RemoveMessageFlagOptions(message))
            ThreadUiState.success, ThreadUiState.failure -> showSnackbar(binding.root, getString(R.string.report_message_disabled), false)
        }
    }

    /** Uploads the file at [uri] as an attachment of the thread (on the main thread, as the upload reads its name). */
    suspend fun uploadFile(uri: Uri) {
        val stream = requireContext().contentResolver.openInputStreamOrNull(uri) ?: return
        withContext(Dispatchers.Main) { UploadAttachmentCoroutine(this@MessagesThreadFragment, stream, uri).invokeSuspend() }
    }

    /** The add-attachment button: a file picked from the device is attached. */
    override fun onAddAttachmentClicked(text: String, attachment: Attachment?) {
        pickFile.launch(arrayOf("*/*"))
    }

    override fun onAttachPhotoVideoClicked(text: String) {
        pickFile.launch(arrayOf("image/*", "video/*"))
    }

    private val pickFile = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { lifecycleScope.launch(Dispatchers.IO) { uploadFile(it) } }
    }

    override fun onImageAttachmentRemoved(attachment: Attachment) {
        viewModel.pendingAttachmentsLive.value = viewModel.pendingAttachmentsLive.value.orEmpty().filter { it.uri != attachment.id }
    }

    override fun onDocumentAttachmentRemoved(attachment: Attachment) = onImageAttachmentRemoved(attachment)

    override fun onAttachmentOpened(attachment: Attachment) {
        AttachmentViewerNavigator.openAttachmentViewer(findNavController(), listOf(attachment), 0)
    }

    companion object {
        @JvmStatic
        fun bindingOf(fragment: MessagesThreadFragment): FragmentMessagesThreadBinding = fragment.binding
    }
}
