/*
 * Builds a paged flow of chat threads for the messages list and hands each result to
 * handleListLoad. The Pager reads local pages from the view model's threadsPagingSource, while
 * ThreadsPagingSource serves as remote mediator for the current classId. Each item is cast to
 * ChatWithParticipants and mapped to ChatThread, then cached in the view model's scope.
 * collectLatest cancels handling of an older result when a newer one arrives.
 */
package app.chat

import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.dao.ChatWithParticipants
import com.branelor.chat.ui.MessagesListFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import pagination.ThreadsPagingSource
import threads.ChatThread

/**
 * The opt-in is required because remoteMediator belongs to the experimental Paging API.
 */
@OptIn(ExperimentalPagingApi::class)
suspend fun collectMessagesList(fragment: MessagesListFragment, linearLayoutManager: LinearLayoutManager) {
    with(fragment) {
        // classId is passed as a lambda, so the mediator reads its current value on each call
        // rather than once here.
        val viewModel = fragment.getMessagesViewModel()
        // Threads are paged from ThreadsPagingSource over the view model's messagesRepository.
        val pagingFlow = Pager(
            PagingConfig(pageSize = 20),
            remoteMediator = ThreadsPagingSource(viewModel.messagesRepository) { viewModel.classId },
            pagingSourceFactory = { viewModel.threadsPagingSource() }
        ).flow
        // Each result reaches handleListLoad with the same layout manager, so scroll checks see
        // the current list.
        pagingFlow.map { data -> data.map { viewModel.messagesRepository.entityMapper.toChatThread(it as ChatWithParticipants) } }
            .cachedIn(viewModel.viewModelScope)
            .collectLatest { result: PagingData<ChatThread> -> handleListLoad(fragment, linearLayoutManager, result) }
    }
}
