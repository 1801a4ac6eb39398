package com.branelor.chat.ui

import a7.SentMessageParams
import af.ThreadUIMapper
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.branelor.chat.provider.repository.remote.models.MercurySubscriptionDisconnectCommand
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import e7.MessagesFragmentToThread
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
import pd.RoomsInfoRepository
import r6.MessagesRepository
import v7.FlagManager
import app.base.BaseViewModel
import xt.AppLogger

@HiltViewModel
class MessagesListViewModel @Inject constructor(
    private val repository: MessagesRepository,
    private val mapper: ThreadUIMapper,
    classesRepository: RoomClassesViewModel,
    private val flagManager: FlagManager,
    analytics: AnalyticsEvent,
    roomsInfoRepository: RoomsInfoRepository,
) : BaseViewModel() {
    /**
     * Exposes only the data of non-null class states, so observers never receive a null wrapper.
     */
    val classesState = classesRepository.classState.filterNotNull().map { it.data }.asLiveData()
    /**
     * Re-emits the selected class id whenever any of the three sources changes. The other two
     * values only act as triggers. It holds "" until the first combined value, starts on the first
     * collector and then stays active for the view model's lifetime.
     */
    val messagesState = combine(
        roomsInfoRepository.classState,
        roomsInfoRepository.selectedClassId,
        classesRepository.classState
    ) { _, selectedClassId, _ -> selectedClassId }
        .stateIn(viewModelScope, SharingStarted.Lazily, "")

    init {
        // Reads the class state once, at construction, so the event carries the class current when
        // the screen opened.
        val sentMessageParams =
            SentMessageParams(classesRepository.classState.value.data.id)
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
            // Any exception ends the loop. Entries not yet reached stay in sockets, and the
            // failure is only logged.
            repository.subscriptions.map { (key, id) ->
                repository.sockets[key]?.let { socket ->
                    val command = Gson().toJson(MercurySubscriptionDisconnectCommand(identifier = id))
                    // Strips literal backslash-backslash-n sequences from the serialized command
                    // before sending.
                    socket.send(command.replace("\\\\n", ""))
                }
                repository.sockets.remove(key)
            }
        } catch (e: Exception) {
            AppLogger.d("Error Ocurred : ${e.message}")
        }
    }

    fun onThreadClick(item: MessagesFragmentToThread) {
        // Navigation below runs at once and does not wait for the unsubscribe to finish.
        viewModelScope.launch(Dispatchers.Default) {
            repository.unSubscribeToMessage(item.id)
        }
        navigate(
            MessagesListFragmentDirections.actionMessagesFragmentToThread(
                thread = mapper.map(item)
            )
        )
    }
}
