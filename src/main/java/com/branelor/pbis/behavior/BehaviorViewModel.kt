/*
 * Holds the behavior screen state and handles note actions. loadData starts two concurrent
 * coroutines: one runs loadBehaviorData, the other fetches student notes on the IO dispatcher and
 * writes them into state, and neither waits for the other. dispatchAction changes note expansion
 * in state, or sends a reply and navigates to a chat thread when one is returned. classTitle and
 * classesLiveData are derived from the classes repository flows. Each fragment that obtains it
 * through viewModels() gets its own fragment-scoped instance, so the tabs do not share state.
 */
package com.branelor.pbis.behavior

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.auth.AuthRepository
import base.StateViewModel
import app.classes.RoomClassesViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.ui.model.PbisNoteUI
import app.coroutines.DispatcherProviderImpl
import app.rooms.RoomsInfoRepository
import app.behavior.ui.ViewStatus
import app.behavior.ui.ViewState as BehaviorViewState
import app.behavior.ui.NoteAction
import app.behavior.ui.OpenNote
import app.behavior.ui.ActionBehaviorFragmentToMessagesThreadFragment
import com.branelor.chat.ui.models.ThreadUI
import app.behavior.ui.ReplyToNote
import app.behavior.ui.loadBehaviorData
import usecase.FetchClassRewardsUseCase
import usecase.FetchStudentNotesUseCase
import usecase.FetchStudentOverviewUseCase
import usecase.SendNoteAsMessageUseCase

@HiltViewModel
class BehaviorViewModel @Inject constructor(
    val authRepository: AuthRepository,
    val classesRepository: RoomClassesViewModel,
    val roomsInfoRepository: RoomsInfoRepository,
    val fetchClassRewardsUseCase: FetchClassRewardsUseCase,
    val fetchStudentNotesUseCase: FetchStudentNotesUseCase,
    val fetchStudentOverviewUseCase: FetchStudentOverviewUseCase,
    private val sendNoteAsMessageUseCase: SendNoteAsMessageUseCase,
    private val dispatchersProvider: DispatcherProviderImpl
) : StateViewModel<BehaviorViewState, NoteAction>() {

    /**
     * Drops null class states and wraps each current value in a one-item list.
     */
    val classesLiveData = classesRepository.classStateFlow.filterNotNull()
        .map { classes -> listOf(classes.value) }.asLiveData()

    /**
     * Emits the name of the class whose id equals the selected id, or an empty string when none
     * matches. It starts eagerly with an empty string, so readers always have a value; for
     * example, selected id 7 with a class of id 7 named Math gives Math, while selected id 8 gives
     * an empty string.
     */
    val classTitle: StateFlow<String> =
        combine(
            classesRepository.classStateFlow,
            classesRepository.selectedClassIdFlow,
            classesRepository.classStateFlow
        ) { _, selectedClassId, classes ->
            listOf(classes.value).firstOrNull { it.id == selectedClassId }?.name.orEmpty()
        }.stateIn(
            viewModelScope, SharingStarted.Eagerly, ""
        )

    fun loadData() {
        viewModelScope.launch { loadBehaviorData() }
        viewModelScope.launch(dispatchersProvider.io) {
            val notes = fetchStudentNotesUseCase()
            // update retries the copy if state changed in the meantime, so fields written
            // concurrently by the other coroutine are kept.
            state.update { it.copy(notes = notes) }
        }
    }

    override fun initialState(): BehaviorViewState = BehaviorViewState()

    override fun dispatchAction(action: NoteAction) {
        when (action) {
            // Expands the toggled note and collapses all others
            is OpenNote -> state.update { current ->
                state.value.copy(viewStatus = ViewStatus.IDLE, notes = current.notes.map {
                    if (it.id == action.note.id) {
                        PbisNoteUI.withExpanded(it, action.note.isExpanded)
                    } else {
                        PbisNoteUI.withExpanded(it, false)
                    }
                })
            }
            is ReplyToNote -> viewModelScope.launch {
                // The reply opens the chat thread it went to.
                sendNoteAsMessageUseCase(action.note, action.message)?.let { threadId ->
                    navigate(ActionBehaviorFragmentToMessagesThreadFragment(ThreadUI(id = threadId)))
                }
            }
        }
    }

}
