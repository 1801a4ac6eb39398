package com.branelor.classwork.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Config
import androidx.paging.LivePagedListBuilder
import app.assignments.AssignmentsDataSourceFactory
import app.auth.AuthRepository
import app.badges.BadgesNotifier
import app.base.NavigationViewModel
import app.classes.RoomClassesViewModel
import classitems.ClassItem
import app.paging.Listing
import app.rooms.RoomsInfoRepository
import com.branelor.rooms.streams.provider.domain.StreamFilter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import javax.inject.Inject

class ClassworkListViewModel @Inject constructor(
    authRepository: AuthRepository,
    val classesRepository: RoomClassesViewModel,
    val assignmentsDataSourceFactory: AssignmentsDataSourceFactory,
    val badgesNotifier: BadgesNotifier,
    roomsInfoRepository: RoomsInfoRepository,
) : NavigationViewModel() {

    /**
     * Pages hold 20 items and the first load asks for 60, which is three pages. The next page is
     * requested when the user is within 20 items of the end. With placeholders off, the list only
     * counts items that are already loaded.
     */
    val pagerState = Listing(
        LivePagedListBuilder(
            assignmentsDataSourceFactory,
            Config(
                pageSize = 20,
                prefetchDistance = 20,
                enablePlaceholders = false,
                initialLoadSizeHint = 60
            )
        ).build(),
        Transformations.switchMap(assignmentsDataSourceFactory.sourceLiveData) { it.networkState },
        Transformations.switchMap(assignmentsDataSourceFactory.sourceLiveData) { it.initialLoad },
        {
            refreshState.value = true
            assignmentsDataSourceFactory.sourceLiveData.value?.invalidate()
        },
        { assignmentsDataSourceFactory.sourceLiveData.value?.retryAllFailed() },
        { sendBadgeNotification() }
    )

    val assignmentsFlow = pagerState.pagedList
    val loadingFlow = pagerState.resourceState
    val emptyFlow = pagerState.refreshState
    val single = authRepository.authUser

    val streamFilters =
        arrayOf(StreamFilter.FILTER_CREATED, StreamFilter.FILTER_SUBMITTED)

    /**
     * This lives here so the tab choice survives the fragment's view being recreated. A new tab
     * loads the list again with that tab's filter.
     */
    var selectedTabIndex = 0
        set(value) {
            if (field == value) return
            field = value
            assignmentsDataSourceFactory.repository.filter = streamFilters[value]
            pagerState.refresh()
        }

    val tabSelectionSource = MediatorLiveData<Int>()
    val tabSelection = tabSelectionSource

    private val refreshState = MutableStateFlow(false)
    val refreshStateFlow = refreshState.asStateFlow()

    /**
     * Emits the selected class's name, or "" when the class state does not hold a ClassItem. The
     * two rooms flows only trigger re-emission. Eager sharing gives the flow a value right away,
     * starting at "".
     */
    val classworkState: StateFlow<String> =
        combine(
            roomsInfoRepository.roomsInfoFlow,
            roomsInfoRepository.info,
            classesRepository.classStateFlow
        ) { _, _, classState ->
            (classState.value as? ClassItem)?.name.orEmpty()
        }.stateIn(viewModelScope, SharingStarted.Eagerly, "")

    init {
        sendBadgeNotification()
        // The badge flow is observed only while tabSelection has an active observer. Badge
        // notifications are re-sent only while the fragment's view observes it.
        tabSelection.addSource(badgesNotifier.badgeFlow.asLiveData()) {
            sendBadgeNotification()
        }

        // combine waits until both sources have emitted. After that, any loading-state or list
        // emission ends the refresh indicator.
        loadingFlow.asFlow()
            .combine(assignmentsFlow.asFlow()) { _, _ ->
                refreshState.value = false
            }
            .launchIn(viewModelScope)
    }

    // A StateFlow: its values are already distinct.
    val selectedClass = classesRepository.classStateFlow
        .map { it.value }
        .asLiveData()

    /**
     * Requires the class state to hold a ClassItem. The cast throws otherwise, and that includes
     * the call made from init.
     */
    fun sendBadgeNotification() {
        badgesNotifier.send(
            (classesRepository.classStateFlow.value.value as ClassItem).id,
            "classwork",
            viewModelScope
        )
    }

}
