package app.chat

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.map
import com.branelor.chat.ui.MessagesThreadFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import remote.MessagesRemoteMediator
import mathutils.orZero
import androidx.paging.insertSeparators
import app.auth.countrycode.messageSeparator
import java.util.Locale

@OptIn(ExperimentalPagingApi::class)
suspend fun MessagesThreadFragment.threadFlowCollector() {
    val model = viewModel
    val locales = AppCompatDelegate.getApplicationLocales()
    // With no selected thread, the mediator gets an empty thread id and a read time of zero.
    val threadId = model.selectedThread.value?.id ?: ""
    val lastMessageReadAt = model.selectedThread.value?.lastMessageReadAt.orZero()
    // Falls back to the device language when no app locale is set
    val language = locales[0]?.language ?: Locale.getDefault().language
    Pager(
        config = PagingConfig(pageSize = 20),
        remoteMediator = MessagesRemoteMediator(
            model.chatRepository,
            model.dispatcherProvider,
            threadId,
            lastMessageReadAt,
            language
        ),
        pagingSourceFactory = { model.messagesPagingSource() }
    ).flow
        .map { pagingData -> pagingData.map { entity -> model.messageUiMapperCoroutine(entity) } }
        // Newest first: the separator goes below the oldest unread message from someone else.
        .map { pagingData -> pagingData.insertSeparators { newer, older -> if (newer != null && older?.let { model.isUnread(it) } != true) model.messageSeparator(model, newer) else null } }
        .cachedIn(model.viewModelScope)
        .collectLatest { pagingData -> threadAdapter.submitData(pagingData) }
}
