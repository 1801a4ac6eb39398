package app.chat

import com.branelor.chat.ui.MessagesThreadDetailsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/** Loads who the shown message went to: the members of its thread but its sender. */
suspend fun refreshThreadDetails(model: MessagesThreadDetailsViewModel) {
    val message = model.selectedMessageState.value ?: return
    model.repository.threadMembers(message.chatThreadId).flowOn(Dispatchers.IO).collect { members ->
        model.recipients = members.filter { it.userId != message.createdBy.userId }
        model.showRecipients()
    }
}
