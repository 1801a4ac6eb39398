package app.chat

import androidx.recyclerview.widget.LinearLayoutManager
import com.branelor.chat.ui.MessagesListFragment
import com.bumptech.glide.d_2
import d.r0_2
import gi.u0_2
import kotlinx.coroutines.flow.g_2
import app.core.y4_2
import app.core.z3_2
import app.core.z4_2
import ms.a0_2
import pagination.ThreadsPagingSource

suspend fun collectMessagesList(fragment: MessagesListFragment, linearLayoutManager: LinearLayoutManager) {
    with(fragment) {
        val viewModel = fragment.getMessagesViewModel()
        // Threads are paged from ThreadsPagingSource over the view model's messagesRepository.
        val pagingFlow = r0_2(
            y4_2(
                20,
                0,
                false,
                0,
                0,
                62
            ),
            ThreadsPagingSource(viewModel.messagesRepository),
            androidx.lifecycle.j_2(16, viewModel)
        ).z as g_2
        // Each result reaches handleListLoad with the same layout manager, so scroll checks see
        // the current list.
        a0_2.f(
            d_2.a(z3_2(4, pagingFlow, viewModel), u0_2.t(viewModel))
        ) { result: z4_2 -> handleListLoad(fragment, linearLayoutManager, result) }
    }
}
