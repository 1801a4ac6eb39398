package app.chat

import com.branelor.chat.ui.MessagesListViewModel

/** Opening [threadId] from the list: the list stops listening to its socket (the thread opens its own). */
fun openThreadCoroutine(viewModel: MessagesListViewModel, threadId: String) {
    viewModel.messagesRepository.unSubscribeToMessage(threadId)
}
