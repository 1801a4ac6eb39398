/*
 * Launches on viewModelScope a collection of the repository's member flow for the thread. Each
 * emitted list is re-emitted into threadMembers until the view model's scope is cancelled.
 */
package app.chat

import androidx.lifecycle.viewModelScope
import com.branelor.chat.ui.MessagesThreadMembersViewModel
import kotlinx.coroutines.launch

fun MessagesThreadMembersViewModel.loadThreadMembersCoroutine(chatThreadId: String) {
    viewModelScope.launch {
        messagesThreadRepository.threadMembers(chatThreadId).collect { threads ->
            threadMembers.emit(threads)
        }
    }
}
