/*
 * Exposes class tabs and ward rooms to the pickers as LiveData. Tabs come from combining the
 * classes tab flow with the badges flow, so a change in either one maps the list again through the
 * mapper. Each ward DTO is mapped on its own. The repositories are public so that fragments can
 * read current values directly.
 */
package com.branelor.classes.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.auth.AuthRepository
import app.badges.BadgesNotifier
import app.classes.RoomClassesViewModel
import app.rooms.mapper.RoomsMenuMapper
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import app.base.NavigationViewModel
import app.rooms.RoomsInfoRepository
import ui.model.WardUi

class WardClassesViewModel @Inject constructor(
    authRepository: AuthRepository,
    val roomsInfoRepository: RoomsInfoRepository,
    val classesRepository: RoomClassesViewModel,
    val mapper: RoomsMenuMapper,
    badgesNotifier: BadgesNotifier
) : NavigationViewModel() {

    /**
     * asLiveData collects the upstream flow only while the LiveData has active observers.
     */
    val classesState: LiveData<List<Tab>>
    val roomsState: LiveData<List<WardUi>>
    val loadingState = MutableStateFlow(false)

    init {
        // combine emits only after both flows have produced a value, and afterwards a new badge
        // count alone re-maps the latest tabs.
        classesState = classesRepository.tabStateFlow
            .combine(badgesNotifier.badgesFlow) { tabs, badges -> mapper.mapToTabs(tabs, badges) }
            .asLiveData()
        classesRepository.tabStateFlow
            .combine(badgesNotifier.badgesFlow) { tabs, badges -> mapper.mapToTabs(tabs, badges) }
            .launchIn(viewModelScope)
        roomsState = roomsInfoRepository.roomsFlow
            .map { wards ->
                wards.map { wardDto -> mapper.mapToWard(wardDto) }
            }.asLiveData()

        val selectedTabId = classesRepository.selectedClassIdFlow.value
        authRepository.authState.asLiveData()

    }
}
