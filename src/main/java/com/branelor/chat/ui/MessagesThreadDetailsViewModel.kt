package com.branelor.chat.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.branelor.chat.ui.models.MessageUI
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.chat.ThreadListCollector
import entities.ReadReceiptEntity
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.FlowCollector
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import participants.ChatParticipant
import app.chat.MessagesThreadRepository as MessageThreadRepository
import app.base.BaseViewModel
import app.chat.ChatMappers as MessageThreadUIMapper

@HiltViewModel
class MessagesThreadDetailsViewModel @Inject constructor(
    val repository: MessageThreadRepository,
    private val messageThreadMapper: MessageThreadUIMapper
) : BaseViewModel() {
    /**
     * Left public and mutable so the details fragment can write the selected message into it.
     */
    val _selectedMessageState = MutableLiveData<MessageUI?>(null)
    val selectedMessageState: LiveData<MessageUI?> = _selectedMessageState

    /**
     * Lists start empty and flags start false, so the first observed value is never null.
     */
    private val _threadState = MutableLiveData<List<MessageThreadUI>>(emptyList())
    val threadState: MutableLiveData<List<MessageThreadUI>> = _threadState

    private val _attachmentsState = MutableLiveData<List<MessageThreadUI>>(emptyList())
    val attachmentsState: MutableLiveData<List<MessageThreadUI>> = _attachmentsState

    private val _loadingState = MutableLiveData<Boolean>(false)
    val loadingState: LiveData<Boolean> = _loadingState

    private val _errorState = MutableLiveData<Boolean>(false)
    val errorState: LiveData<Boolean> = _errorState

    val mapper: MessageThreadUIMapper get() = messageThreadMapper

    /** The loading indicator: on until the first answer about the message is handled. */
    val isPaddingChangeVisible: MutableLiveData<Boolean> get() = _loadingState

    /** Who the message went to (the thread's members but its sender), once known. */
    @Volatile
    var recipients: List<ChatParticipant>? = null

    private val readers = ConcurrentHashMap<String, ReadReceiptEntity>()

    /**
     * Takes one answer about who read the message (the server's, or the stored receipts): its
     * receipts join those known, as a read stays read, and the two lists follow.
     */
    suspend fun handleThreads(result: Result<List<ReadReceiptEntity>>, loading: MutableLiveData<Boolean>) {
        loading.postValue(false)
        _errorState.postValue(result is AuthResultFailure)
        if (result is ResourceSuccess) result.data.forEach { readers[it.userId] = it }
        showRecipients()
    }

    /** The recipients who read the message into the first list, the others into the second. */
    suspend fun showRecipients() {
        val (read, unread) = (recipients ?: return).partition { readers.containsKey(it.userId) }
        val readBy: FlowCollector<List<MessageThreadUI>> = ThreadListCollector(this, 0)
        val deliveredTo: FlowCollector<List<MessageThreadUI>> = ThreadListCollector(this, 1)
        readBy.emit(read.map(mapper::toMessageThreadUI))
        deliveredTo.emit(unread.map(mapper::toMessageThreadUI))
    }
}
