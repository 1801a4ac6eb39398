package com.branelor.chat.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.NavigationViewModel
import app.chat.ChatMappers
import app.chat.MessagesThreadRepository
import app.rooms.RoomsInfoRepository
import com.branelor.chat.ui.models.RecipientUI
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import participants.ChatParticipant

/** The members of a thread (loadThreadMembersCoroutine loads them): shown by name, the signed-in user left out. */
class MessagesThreadMembersViewModel(
    roomsInfoRepository: RoomsInfoRepository,
    val messagesThreadRepository: MessagesThreadRepository,
    val recipientMapper: ChatMappers,
) : NavigationViewModel() {

    /** The signed-in user (as at the screen's start). */
    val currentUser = roomsInfoRepository.currentProfile.value

    /** The members as the chat service lists them. */
    val threadMembers = MutableSharedFlow<List<ChatParticipant>>(replay = 1)

    /** The members shown: by first name, then last name, without the signed-in user. */
    val members = MutableLiveData<List<RecipientUI>>()

    init {
        viewModelScope.launch {
            threadMembers.collect { list ->
                members.value = list.map(recipientMapper::toRecipientUI)
                    .sortedWith(compareBy({ it.firstName }, { it.lastName }))
                    .filter { it.userId != currentUser.id }
            }
        }
    }
}
