package app.chat

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import com.branelor.chat.ui.MessagesListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import threads.ChatThread

/**
 * Runs for each loaded result: the adapter gets it first, then a pending thread id and scrolling
 * are handled.
 */
suspend fun handleListLoad(fragment: MessagesListFragment, linearLayoutManager: LinearLayoutManager, result: PagingData<ChatThread>) {
    with(fragment) {
        adapter.submitData(lifecycle, result)
        var chatThreadId: String? = null
        // With no arguments or no chatThreadId, no thread is opened.
        arguments?.let { bundle -> chatThreadId = bundle.getString("chatThreadId") }
        // A thread id passed in the arguments is opened once, then the arguments are cleared
        chatThreadId?.let { string ->
            val listViewModel = getMessagesViewModel()
            // Opening the thread runs in the list view model's scope, apart from navigation.
            listViewModel.viewModelScope.launch(Dispatchers.IO) { openThreadCoroutine(listViewModel, string) }
            // Only the id is known here; every other field of ChatThread gets a placeholder value.
            val threadChat = ChatThread(id = string).toThreadUI()
            // The list can load before the screen collects its navigation events (a push's cold
            // start), and an event sent to no collector is lost: the thread opens once it collects.
            listViewModel.viewModelScope.launch {
                listViewModel.events.subscriptionCount.first { it > 0 }
                listViewModel.navigate(ActionMessagesFragmentToThread(threadChat))
            }
            fragment.arguments = null
        }
        // Scroll handling is skipped until the fragment has initialized.
        if (hasInitialized) {
            // No child found gives -1, which also passes the check below.
            val firstVisiblePost = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
            // Posted only near the top (position 3 or less), so it runs on a later pass of the UI
            // loop.
            if (firstVisiblePost <= 3) binding.messagesList.post { binding.messagesList.scrollToPosition(0) }
        }
    }
}
