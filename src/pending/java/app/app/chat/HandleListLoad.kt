package app.chat

import androidx.activity.b_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.h1_2
import com.branelor.chat.ui.MessagesListFragment
import databinding.MessagesListBinding
import gi.u0_2
import app.core.z4_2
import mapper.ThreadMapping
import model.ChatThread
import ms.j0_2

/**
 * Runs for each loaded result: the adapter gets it first, then a pending thread id and scrolling
 * are handled.
 */
suspend fun handleListLoad(fragment: MessagesListFragment, linearLayoutManager: LinearLayoutManager, result: z4_2) {
    with(fragment) {
        adapter.t(result)
        var chatThreadId: String? = null
        // With no arguments or no chatThreadId, no thread is opened.
        arguments?.let { bundle -> chatThreadId = bundle.getString("chatThreadId") }
        // A thread id passed in the arguments is opened once, then the arguments are cleared
        chatThreadId?.let { string ->
            val listViewModel = getMessagesViewModel()
            // Opening the thread runs in the list view model's scope, apart from navigation.
            com.launchdarkly.sdk.android.i0_2.r(
                u0_2.t(listViewModel),
                j0_2.b,
                0,
                OpenThreadCoroutine(listViewModel, string, null),
                2
            )
            val emptyList = op.v_2.y
            // Only the id is known here; every other field of ChatThread gets a placeholder value.
            val threadChat = ThreadMapping.toThreadUI(
                ChatThread(
                    string,
                    "",
                    "",
                    "",
                    false,
                    0,
                    emptyList,
                    "",
                    0,
                    0,
                    false,
                    emptyList,
                    "",
                    "",
                    0L
                )
            )
            listViewModel.navigate(
                ActionMessagesFragmentToThread(threadChat)
            )
            fragment.h0(null)
        }
        // Scroll handling is skipped until the fragment has initialized.
        if (hasInitialized) {
            val first = linearLayoutManager.a1(
                0,
                linearLayoutManager.H(),
                true,
                false
            )
            // No child found gives -1, which also passes the check below.
            val firstVisiblePost = if (first == null) -1 else h1_2.O(first)
            // Posted only near the top (position 3 or less), so it runs on a later pass of the UI
            // loop.
            if (firstVisiblePost <= 3) (getBinding() as MessagesListBinding).threadsRecyclerView.post(b_2(14, fragment))
        }
    }
}
