/*
 * Backs the messages list screen. It exposes the selected class and a class id that is emitted
 * again whenever the profile, the selected class id or the class state changes, and it builds a
 * Room paging source of that class's threads. At construction it logs a view event tagged with the
 * current class id. Clicking a thread unsubscribes from that thread in the background and
 * navigates to the thread screen. When the view model is cleared, a disconnect command goes out on
 * each stored socket and the socket entries are removed.
 */
package com.branelor.chat.ui

import chat.SentMessageParams
import androidx.lifecycle.asLiveData
import androidx.room.RoomSQLiteQuery
import app.chat.ChatMappers as ThreadUIMapper
import app.chat.MessagesThreadRepository as MessagesRepository
import app.chat.dao.QueryPagingSource
import androidx.lifecycle.viewModelScope
import com.branelor.chat.provider.repository.remote.models.MercurySubscriptionDisconnectCommand
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import threads.ChatThread as MessagesFragmentToThread
import app.classes.RoomClassesViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.analytics.AnalyticsEvent
import app.rooms.RoomsInfoRepository
import app.prefs.FlagManager
import app.base.BaseViewModel
import timber.log.Timber

@HiltViewModel
class MessagesListViewModel @Inject constructor(
    val messagesRepository: MessagesRepository,
    private val mapper: ThreadUIMapper,
    private val classesRepository: RoomClassesViewModel,
    private val flagManager: FlagManager,
    analytics: AnalyticsEvent,
    roomsInfoRepository: RoomsInfoRepository,
) : BaseViewModel() {
    val classesState = classesRepository.classStateFlow.filterNotNull().map { it.value }.asLiveData()
    /**
     * Only the selected class id (or "" when it is null) is emitted. The profile and class state
     * values act purely as re-emit triggers. Collection starts with the first collector and the
     * value begins as "".
     */
    val messagesState = combine(
        roomsInfoRepository.currentProfile,
        classesRepository.selectedClassIdFlow,
        classesRepository.classStateFlow
    ) { _, selectedClassId, _ -> selectedClassId.orEmpty() }
        .stateIn(viewModelScope, SharingStarted.Lazily, "")

    init {
        // The class state is read synchronously here, so it must already hold a class when the
        // view model is built.
        val sentMessageParams =
            SentMessageParams(classesRepository.classStateFlow.value.value.id)
        analytics.tracker.logEvent(
            "ViewMessagesSection", mapOf(
                "ClassId" to sentMessageParams.classId,
                "ProductSection" to sentMessageParams.productSection
            )
        )
    }

    override fun onCleared() {
        // Sends a disconnect command on every open socket subscription and drops the socket
        try {
            // Iteration runs over a copy of the subscriptions map, and the subscriptions
            // themselves are not removed.
            messagesRepository.subscriptions.toMap().map { (key, id) ->
                messagesRepository.sockets[key]?.let { socket ->
                    val command = Gson().toJson(MercurySubscriptionDisconnectCommand(identifier = id))
                    // The literal sequence of two backslashes followed by n is stripped from the
                    // JSON before it is sent.
                    socket.send(command.replace("\\\\n", ""))
                }
                // The key is dropped from the sockets even when no socket was stored for it.
                messagesRepository.sockets.remove(key)
            }
        } catch (e: Exception) {
            // The first exception ends the loop, so any sockets not yet reached stay stored.
            Timber.d("Error Ocurred : ${e.message}")
        }
    }

    /** The selected class (the threads list shows its threads). */
    val classId: String get() = classesRepository.classStateFlow.value.value.id

    /** The stored threads of the selected class, newest message first. */
    fun threadsPagingSource(): QueryPagingSource {
        // The query has one argument slot. It is bound once with the class id current at call
        // time, so picking another class needs a new paging source.
        val query = RoomSQLiteQuery.acquire("select * from chats where class_id = ? ORDER BY last_message_send_at DESC", 1)
        query.bindString(1, classId)
        val dao = messagesRepository.chatsDao
        return QueryPagingSource(dao, query, dao.database, arrayOf("ParticipantChatThreadCrossRef", "ParticipantEntity", "chats"), 0)
    }

    fun onThreadClick(item: MessagesFragmentToThread) {
        // The unsubscribe runs on the Default dispatcher and is not awaited, so navigation
        // proceeds at once.
        viewModelScope.launch(Dispatchers.Default) {
            messagesRepository.unSubscribeToMessage(item.id)
        }
        navigate(
            app.chat.ActionMessagesFragmentToThread(
                thread = mapper.map(item)
            )
        )
    }
}
