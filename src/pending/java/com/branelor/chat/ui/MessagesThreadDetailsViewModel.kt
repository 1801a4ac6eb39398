package com.branelor.chat.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.branelor.chat.ui.models.MessageUI
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import r6.MessageThreadRepository
import app.base.BaseViewModel
import app.chat.MessageThreadUIMapper

@HiltViewModel
class MessagesThreadDetailsViewModel @Inject constructor(
    private val repository: MessageThreadRepository,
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
    val threadState: LiveData<List<MessageThreadUI>> = _threadState

    private val _attachmentsState = MutableLiveData<List<AttachmentUI>>(emptyList())
    val attachmentsState: LiveData<List<AttachmentUI>> = _attachmentsState

    private val _loadingState = MutableLiveData<Boolean>(false)
    val loadingState: LiveData<Boolean> = _loadingState

    private val _errorState = MutableLiveData<Boolean>(false)
    val errorState: LiveData<Boolean> = _errorState
}
