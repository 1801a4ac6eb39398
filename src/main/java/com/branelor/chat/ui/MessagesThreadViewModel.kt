/*
 * Backs a chat thread screen: it keeps the selected thread, the recipients picked for a new
 * thread, and the attachments waiting to be sent, and it exposes them to the UI as LiveData and
 * StateFlow. The init block collects selectedThread and derives isNewThread and the thread's view
 * state from it. That flag later decides which path submitMessage takes. handleAction turns each
 * MessageDetailsEvent into a repository call or a one-shot MessageThreadEvent on eventChannel. The
 * message list is paged from the chat database by the selected thread's id, so a thread should be
 * selected before messagesPagingSource is built.
 */
package com.branelor.chat.ui

import android.text.style.ForegroundColorSpan
import app.chat.CreateThreadLambda
import app.chat.createThreadCoroutine
import app.chat.removeSelfFromThreadCoroutine
import app.chat.showMaxDocumentsErrorCoroutine
import app.chat.showMaxImagesErrorCoroutine
import app.chat.ThreadMessageSender
import app.chat.ThreadSearchLambda
import com.branelor.chat.ui.models.RecipientUI
import android.webkit.MimeTypeMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.attachments.repository.AttachmentRepository
import app.base.NavigationViewModel
import app.chat.ChatMappers
import app.coroutines.DispatcherProviderImpl
import app.chat.IdleState
import app.chat.FlagMessage
import app.chat.ErrorState
import app.chat.MessageDetails
import app.chat.OpenFailedMessageOptions
import app.chat.RemoveMessageFlagOptions
import app.chat.SendMessage
import app.chat.ShowOriginalText
import app.chat.TranslateMessage
import app.chat.ThreadMode
import send.FindChatThreadUseCase
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.ThreadUI
import usecases.CreateChatThreadUseCase
import usecases.ResendMessageUseCase
import app.prefs.SectionItemBinding
import app.chat.MessagesThreadRepository
import app.rooms.RoomsInfoRepository
import app.classes.RoomClassesViewModel
import app.mapping.ClassesMapper
import app.prefs.FlagManager
import mathutils.FlagValue
import mathutils.isValid
import events.MessageDetailsEvent
import attachmentmodels.AttachmentType
import uploads.AttachmentModel
import com.branelor.chat.ui.MessageThreadEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Several constructor dependencies are also exposed again under second names by the getters below
 * (repository, chatRepository, messagesRepository, chatUiMapper, dispatcher, and others), so each
 * of these names reaches the same instance.
 */
class MessagesThreadViewModel(
    roomsInfoRepository: RoomsInfoRepository,
    val messagesThreadRepository: MessagesThreadRepository,
    val classRepository: RoomClassesViewModel,
    val attachmentsRepository: AttachmentRepository,
    val mapper: ChatMappers,
    private val dataMapper: Any,
    val flagManager: FlagManager,
    private val dispatchersProvider: DispatcherProviderImpl,
    val findChatThreadUseCase: FindChatThreadUseCase,
    val sendMessageUseCase: SectionItemBinding,
    val createChatThreadUseCase: CreateChatThreadUseCase,
    private val resendMessageUseCase: ResendMessageUseCase,
    val analytics: AnalyticsEvent,
    private val attachmentsUIDataMapper: ClassesMapper
) : NavigationViewModel() {

    var isUploading = false

    val repository: MessagesThreadRepository get() = messagesThreadRepository
    val chatUiMapper: ChatMappers get() = mapper
    /**
     * This is a getter, so every read goes to the repository's entityMapper; nothing is cached
     * here.
     */
    val messageMapper get() = messagesThreadRepository.entityMapper

    private val ioDispatchersProvider: DispatcherProviderImpl = dispatchersProvider

    /**
     * This is read once at construction as a snapshot; later changes to currentProfile are not
     * seen here, nor in currentUser, sendMessage or isUnread.
     */
    val currentRoomInfo = roomsInfoRepository.currentProfile.value

    // Falls back to no limit when the flag is missing or invalid.
    val maxParticipants: MutableStateFlow<Int> = MutableStateFlow(
        flagManager.preferences.getInt("chat_max_participants", -1).takeIf { it.isValid() } ?: Int.MAX_VALUE
    )

    /**
     * It is only written by the init collector, so it lags a selectedThread change until that
     * collector has run.
     */
    val isNewThread = MutableStateFlow(false)

    val attachmentsState = MutableStateFlow(FlagValue(0, false))
    /**
     * asLiveData collects attachmentsState on Dispatchers.IO only while the LiveData has active
     * observers.
     */
    private val attachmentsFlow = attachmentsState.asLiveData(Dispatchers.IO)

    /**
     * A null value means no thread is selected. Both loadThreadMessages and the paging query then
     * fall back to an empty id.
     */
    val selectedThread = MutableStateFlow<ThreadUI?>(null)

    val threadFilter = MutableLiveData(ThreadMode.NewThread)
    val threadFilterSource: LiveData<ThreadMode> = threadFilter
    /**
     * The mode starts as NewThread, so this is true until threadFilter changes.
     */
    val threadFilterMapped: LiveData<Boolean> = threadFilterSource.map {
        it == ThreadMode.NewThread
    }

    private val attachmentsLive = MutableLiveData<List<AttachmentModel>>()
    val attachmentsLiveData: LiveData<List<AttachmentModel>> = attachmentsLive

    private val messagesLive = MutableLiveData<List<MessageUI>>()

    /**
     * This same LiveData is also exposed as searchQuery, so the composer text and the recipient
     * search text share one value.
     */
    val messageTextLive = MutableLiveData("")

    val selectedRoomLive = MutableLiveData<List<RecipientUI>>(emptyList())

    /**
     * This mirrors selectedRoomLive through the source added in init. Because loadRecipients uses
     * postValue, the copy arrives on the main thread.
     */
    val mediator = MediatorLiveData<List<RecipientUI>>()

    private val isLoadingLive = MutableLiveData(false)
    val isLoadingLiveData: LiveData<Boolean> = isLoadingLive

    private val errorLive = MutableLiveData<ErrorViewState?>()
    val errorLiveData: LiveData<ErrorViewState?> = errorLive

    val uploadProgressLive = MutableLiveData<Boolean>()

    val participantsLive = MutableLiveData<Boolean?>()
    val participantsLiveData: LiveData<Boolean?> = participantsLive

    /**
     * With the default settings (no replay, no buffer), an event emitted while nothing collects is
     * dropped. Otherwise emit suspends until every collector has taken it.
     */
    val eventChannel = MutableSharedFlow<MessageThreadEvent>()
    val eventFlow = eventChannel.asSharedFlow()

    val toastLive = MutableLiveData<ToastViewState>()
    val toastLiveData: LiveData<ToastViewState> = toastLive

    val navigationLive = MutableLiveData<Boolean?>()
    val navigationLiveData: LiveData<Boolean?> = navigationLive

    private val isRefreshingLive = MutableLiveData(false)
    val isRefreshingLiveData: LiveData<Boolean> = isRefreshingLive

    private val threadLive = MutableLiveData<ThreadViewState?>()
    val threadLiveData: LiveData<ThreadViewState?> = threadLive

    val mediatorLive = MediatorLiveData<ForegroundColorSpan>()

    private val threadMediator: LiveData<ForegroundColorSpan> = mediatorLive

    /**
     * The properties declared below this block are not yet initialized while it runs. Anything
     * called from here, including the search lambda that receives this, must not read them.
     */
    init {
        mediator.addSource(selectedRoomLive) {
            mediator.value = it
        }
        // The recipient search filters the list as its text changes
        ThreadSearchLambda(this, 1).invoke(null)
        // Collecting a StateFlow never completes, so this coroutine lives until viewModelScope is
        // cancelled.
        viewModelScope.launch {
            // isNewThread is derived here and not in selectThread; it is true exactly while no
            // thread, or the empty thread of new-thread mode (no id yet), is selected.
            selectedThread.collect {
                isNewThread.value = it == null || it.id.isEmpty()
                // For example, id "" gives MINI_VIEW and id "t1" gives FULL_SCREEN; a null thread
                // leaves threadLive unchanged.
                if (it != null) threadLive.value = if (it.id.isEmpty()) ThreadViewState.MINI_VIEW else ThreadViewState.FULL_SCREEN
            }
        }
    }

    val mediatorLiveData: LiveData<List<RecipientUI>> = mediator

    /**
     * This holds the recipients picked for a new thread. It is the same object as recipientState,
     * so writes through either name show in both.
     */
    val threadState = MutableStateFlow<List<RecipientUI>>(emptyList())
    val threadStateLive: StateFlow<List<RecipientUI>> = threadState

    val draftLive = MutableLiveData<List<AttachmentModel>?>()
    val draftLiveData: LiveData<List<AttachmentModel>?> = draftLive

    /**
     * addPendingAttachment is the only shown writer; it always replaces the list with a new copy.
     */
    val pendingAttachmentsLive = MutableLiveData<List<AttachmentModel>>()
    val pendingAttachmentsLiveData: LiveData<List<AttachmentModel>> =
        pendingAttachmentsLive

    // Resolves the MIME type from the file extension, falling back to the known attachment types.
    fun getMimeType(s: String): String {
        // With no dot, lastIndexOf returns -1 and substring(0) gives the whole name. For example,
        // "README" is looked up as the extension "README".
        val lastDotIndex = s.lastIndexOf('.')
        val attachmentFormat = s.substring(lastDotIndex + 1)
        var mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(attachmentFormat)
        if (mimeTypeFromExtension == null) {
            // The matching type is found by the lowercased extension, and its types entry is then
            // matched by that same lowercased extension.
            if (AttachmentType.values().any { it.supports(attachmentFormat) }) {
                mimeTypeFromExtension = AttachmentType.values()
                    .first { it.supports(attachmentFormat.lowercase(Locale.ROOT)) }
                    .types
                    .first { it.extension == attachmentFormat.lowercase(Locale.ROOT) }
                    .mimeType
            }
        }

        // Only audio/x-wav is rewritten, to audio/wav; every other lookup result passes through
        // unchanged.
        val mimeType = if (mimeTypeFromExtension == "audio/x-wav") {
            "audio/wav"
        } else {
            null
        }

        // When neither lookup finds anything, the result is the mime type of the first primary
        // type of UNDEFINED.
        return mimeType ?: mimeTypeFromExtension ?: AttachmentType.UNDEFINED.primaryTypes.first().mimeType
    }

    fun addPendingAttachment(attachment: AttachmentModel) {
        // The current list is copied, so observers receive a new list object rather than a mutated
        // one.
        val attachments = ArrayList<AttachmentModel>().apply {
            addAll(pendingAttachmentsLive.value ?: emptyList())
            // At most 10 attachments can be added.
            if (size < 10) {
                // Duplicates are judged by equals, so a repeat of an existing attachment is
                // dropped silently, with no event.
                if (!contains(attachment)) add(attachment)
            } else {
                // With 10 already present, the event is emitted and the copy keeps the same 10
                // items. The value is still reassigned below, so observers fire even though
                // nothing changed.
                viewModelScope.launch {
                    eventChannel.emit(MessageThreadEvent.MaxAttachmentsReached)
                }
            }
        }
        pendingAttachmentsLive.value = attachments
    }

    /**
     * Only SendMessage and TranslateMessage act directly; every other branch just forwards the
     * action as a UI event on eventChannel.
     */
    fun handleAction(action: MessageDetailsEvent) {
        when (action) {
            is SendMessage -> {
                submitMessage(action.message)
            }
            is TranslateMessage -> {
                viewModelScope.launch(dispatchersProvider.io) {
                    messagesThreadRepository.translateMessage(action)
                }
            }
            is FlagMessage -> {
                viewModelScope.launch {
                    eventChannel.emit(MessageThreadEvent.ShowFlagMessage(action))
                }
            }
            is RemoveMessageFlagOptions -> {
                viewModelScope.launch {
                    eventChannel.emit(MessageThreadEvent.ShowRemoveFlagOptions(action))
                }
            }
            // IdleState is matched by equality against its single instance, not by type.
            IdleState.INSTANCE -> {
                viewModelScope.launch {
                    eventChannel.emit(MessageThreadEvent.Idle)
                }
            }
            is OpenFailedMessageOptions -> {
                viewModelScope.launch {
                    eventChannel.emit(MessageThreadEvent.ShowFailedMessageOptions(action))
                }
            }
            is ShowOriginalText -> {
                viewModelScope.launch {
                    eventChannel.emit(MessageThreadEvent.ShowOriginal(action))
                }
            }
            is MessageDetails -> {
                viewModelScope.launch {
                    eventChannel.emit(MessageThreadEvent.OpenMessageDetails(action))
                }
            }
            is ErrorState -> {
                viewModelScope.launch {
                    // Identity with RECIPIENT_LIMIT_REACHED selects MaxParticipantsReached; any
                    // other ErrorState becomes ShowError.
                    eventChannel.emit(if (action === ErrorState.RECIPIENT_LIMIT_REACHED) MessageThreadEvent.MaxParticipantsReached else MessageThreadEvent.ShowError)
                }
            }
        }
    }

    fun sendMessage(s: String) {
        // The class id is read from the current value of classRepository's state at call time.
        val classId = classRepository.classStateFlow.value.value.id
        val roomId = currentRoomInfo.id
        messagesThreadRepository.sendMessage(classId, s, roomId)
    }

    fun openMessage(messageUI: MessageUI) {
        viewModelScope.launch(dispatchersProvider.io) {
            messagesThreadRepository.markAsRead(messageUI)
        }
    }

    fun submitMessage(s: String) {
        // isNewThread is read at call time, so the branch follows the last value the init
        // collector wrote.
        if (isNewThread.value) {
            viewModelScope.launch {
                ThreadMessageSender(this@MessagesThreadViewModel, s)
            }
        } else {
            viewModelScope.launch(block = CreateThreadLambda(this, s))
        }
    }

    fun loadThreadMessages() {
        val id = selectedThread.value?.id
        // With nothing selected, messages are requested for the empty id.
        val s = id ?: ""
        messagesThreadRepository.loadMessages(s)
    }

    fun refreshMessages() {
        // This runs on viewModelScope's default (main) dispatcher, not on the io dispatcher used
        // by openMessage.
        viewModelScope.launch {
            messagesThreadRepository.refreshThreads()
        }
    }

    /** The thread shown (the conversation's header reads it). */
    val thread: StateFlow<ThreadUI?> get() = selectedThread
    val chatRepository: MessagesThreadRepository get() = messagesThreadRepository
    val dispatcherProvider: DispatcherProviderImpl get() = dispatchersProvider
    val dispatcher: DispatcherProviderImpl get() = dispatchersProvider
    val featureFlags: FlagManager get() = flagManager
    /** The signed-in user (as at the screen's start). */
    val currentUser get() = currentRoomInfo
    val attachmentMapper: ClassesMapper get() = attachmentsUIDataMapper

    /** The people picked for a new thread, and how many may be picked. */
    val recipientState: MutableStateFlow<List<RecipientUI>> get() = threadState
    val maxRecipients: StateFlow<Int> get() = maxParticipants

    /** The recipient search's text. */
    val searchQuery: MutableLiveData<String> get() = messageTextLive

    /** A file the user took or recorded, to attach. */
    val capturedFile = MutableLiveData<java.io.File>()

    /** The images and documents attached to the message being written. */
    val images = MutableLiveData<List<com.branelor.attachments.provider.domain.Attachment>>(emptyList())
    val documents = MutableLiveData<List<com.branelor.attachments.provider.domain.Attachment>>(emptyList())

    /** What came of removing the user's report of a message. */
    val flagRemovalState = MutableLiveData<app.chat.FlagRemovalState>(app.chat.FlagRemovalStatus.NONE)

    /** The report screen's names: its loading flag, the repository, and what came of the report. */
    val isLoadingMutableLiveData: MutableLiveData<Boolean> get() = isLoadingLive
    val messagesRepository: MessagesThreadRepository get() = messagesThreadRepository
    val flagMessageState = MutableLiveData<app.chat.FlagMessageState>()

    suspend fun onImagesLimitReached() = showMaxImagesErrorCoroutine()

    /** Adds [document] to the message's documents (at most 10; a repeat is dropped). */
    fun addDocument(document: com.branelor.attachments.provider.domain.Attachment) {
        val current = documents.value.orEmpty()
        // Setting documents.value must happen on the main thread. For example, with 9 documents a
        // new one makes 10; at 10 the error is shown and the list is left unchanged.
        if (current.size >= 10) showMaxDocumentsErrorCoroutine() else if (document !in current) documents.value = current + document
    }

    /**
     * A file the composer uploaded ([created]: the attachment the server made for it, [size] bytes)
     * waits to go with the next message.
     */
    fun onAttachmentUploaded(created: Any?, size: Long) {
        // This accepts either a Retrofit Response whose body is a CreateAttachmentResponse, or the
        // response object itself. Anything else, including null or a response with no body,
        // returns without adding anything.
        val attachment = (created as? retrofit2.Response<*>)?.body() as? com.branelor.attachments.provider.repository.models.CreateAttachmentResponse
            ?: created as? com.branelor.attachments.provider.repository.models.CreateAttachmentResponse ?: return
        // The Main dispatcher is needed because addPendingAttachment sets LiveData.value, and the
        // caller may be on another thread. A missing id, name or mime type becomes "".
        viewModelScope.launch(Dispatchers.Main) {
            addPendingAttachment(AttachmentModel(attachment.id.orEmpty(), attachment.file_name.orEmpty(), attachment.mime_type.orEmpty(), size, attachment.public_url))
        }
    }

    /** Loads who may be written to in the selected class (the new-thread picker lists them). */
    fun loadRecipients() {
        viewModelScope.launch(dispatchersProvider.io) {
            val classId = classRepository.classStateFlow.value.value.id
            // postValue is used because this runs on the io dispatcher; mediator then copies the
            // list on the main thread.
            selectedRoomLive.postValue(messagesThreadRepository.recipients(classId).map(mapper::toRecipientUI))
        }
    }

    /** The pending-send worker failed: the thread of the people picked is looked up again. */
    fun retryCreateThreadWithSelectedParticipant() {
        // Only the user ids of the picked recipients are passed on.
        viewModelScope.launch { createThreadCoroutine(threadState.value.map { it.userId }) }
    }

    /** Messages are stored in the chat database; the list pages them, pending sends first. */
    @Suppress("UNCHECKED_CAST")
    fun messagesPagingSource(): androidx.paging.PagingSource<Int, database.MessageEntity> {
        // Rows are ordered by status ascending first, then newest first within each status; the
        // query takes one bound argument.
        val query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM MessageEntity WHERE chat_thread_id == ? ORDER BY status ASC, created_at DESC ", 1)
        // The thread id is bound once here, so a later change of selection needs a new paging
        // source.
        query.bindString(1, selectedThread.value?.id.orEmpty())
        val dao = messagesThreadRepository.messagesDao
        // The listed tables tell the paging source to invalidate itself when any of them changes,
        // so new messages and read receipts reload the list.
        return app.chat.dao.QueryPagingSource(dao, query, dao.database, arrayOf("ParticipantEntity", "ReadReceiptEntity", "MessageEntity"), 1)
            as androidx.paging.PagingSource<Int, database.MessageEntity>
    }

    /** [message] came from someone else after the thread was last read (the unread separator goes above the first). */
    fun isUnread(message: MessageUI): Boolean =
        message.messageType != models.MessageType.MESSAGE_TYPE_SEPARATOR && message.createdBy.userId != currentRoomInfo.id &&
            (app.base.parseUtcDate(message.createdAt)?.time ?: 0L) > (selectedThread.value?.lastMessageReadAt ?: 0L)

    /** Looks up the thread of the people with [participantIds] and shows it (none yet: new-thread mode stays). */
    suspend fun createThread(participantIds: List<String>) = createThreadCoroutine(participantIds)

    /** Reloads who read the user's [message] (its seen mark follows). */
    suspend fun updateMessageState(message: MessageUI) = withContext(dispatchersProvider.io) {
        // The flow is collected on io until it completes. Only success results are stored, each
        // read receipt saved one by one; other results are ignored.
        messagesThreadRepository.messageDetails(mapper.toDomainModel(message)).collect { result ->
            (result as? mathutils.ResourceSuccess)?.data?.forEach { messagesThreadRepository.messagesDao.saveReadReceipt(it) }
        }
    }

    /** Opens the assignment [assignmentId] a message is about. */
    fun openAssignment(assignmentId: String) = navigate(object : androidx.navigation.NavDirections {
        // The navigation graph id is used as the action id, and the assignment id is passed under
        // the key "assignmentId".
        override fun getActionId(): Int = com.branelor.wmrhsd.R.id.assignment_nav_graph
        override fun getArguments(): android.os.Bundle = androidx.core.os.bundleOf("assignmentId" to assignmentId)
    })

    fun selectThread(ui: ThreadUI) {
        // Emitting on the StateFlow triggers the init collector, which clears isNewThread once
        // this non-null thread is set; the thread is kept without the user herself.
        removeSelfFromThreadCoroutine(ui)
    }

}
