package com.branelor.media.settings.ui

import androidx.lifecycle.viewModelScope
import app.auth.AuthRepository
import app.base.NavigationViewModel
import app.notifications.mapper.NotificationMapper
import app.settings.callbacks.collectTimezoneItems
import app.settings.callbacks.saveTimezoneSelection
import app.timezone.TimeZoneUI
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The time zones the auth service offers, the one the user has, and saving another choice.
 */
class TimezoneListViewModel(
    val authRepository: AuthRepository,
    private val mapper: NotificationMapper
) : NavigationViewModel() {

    /** The zones as rows, filled from the service's list. */
    val timeZoneItems = MutableStateFlow<List<TimeZoneUI>>(emptyList())
    val timeZones: Flow<List<TimeZoneUI>> get() = timeZoneItems

    /** The chosen zone (the saved one until the user picks another). */
    val selectedTimeZones = MutableStateFlow<MutableList<TimeZoneUI>?>(mutableListOf())

    init {
        authRepository.getTimeZones()
            .onEach { collectTimezoneItems(it) }
            .launchIn(viewModelScope)
    }

    fun isSelected(item: TimeZoneUI?): Boolean = selectedTimeZones.value?.contains(item) == true

    /** Saves [item] as the user's zone; the service's answer decides (saveTimezoneSelection). */
    fun selectTimeZone(item: TimeZoneUI) {
        selectedTimeZones.value = mutableListOf(item)
        authRepository.saveTimeZone(item.id)
            .onEach { saveTimezoneSelection(item.id, it) }
            .launchIn(viewModelScope)
    }

    /** Back to the notification settings once the zone is saved. */
    fun onTimeZoneSelected() = openMenu()
}
