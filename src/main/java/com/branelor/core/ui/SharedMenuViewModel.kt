package com.branelor.core.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.base.NavigationViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import classitems.ClassItem
import mathutils.FlagValue
import kotlinx.coroutines.launch

class SharedMenuViewModel : NavigationViewModel() {

    val menuState = MutableStateFlow<FlagValue<Any?>>(FlagValue(null, false))
    /**
     * This exposes the mutable flow itself, so other classes can write to it.
     */
    val menuStateFlow = menuState

    /** The main screen shows the notification groups sheet for each new menu event. */
    val notificationSheetEvents: Flow<FlagValue<Any?>> get() = menuState

    val drawerOpenState = MutableStateFlow(false)
    /**
     * asLiveData collects only while observed and starts as false.
     */
    val drawerOpenStateFlow = drawerOpenState.asLiveData()

    val visibilityState = MutableLiveData(true)
    val visibilityStateFlow = visibilityState as LiveData<Boolean>

    val isRoomsSelected = MutableStateFlow(false)

    private val selectedRoomState = MutableStateFlow<ClassItem?>(null)
    /** The class picked on the rooms side (MainActivity keeps it current). */
    val selectedRoom: StateFlow<ClassItem?> = selectedRoomState

    fun setRoom(room: ClassItem?) {
        selectedRoomState.value = room
    }

    val refreshState = MutableStateFlow(false)
    val refreshStateFlow = refreshState

    fun refreshMenu() {
        viewModelScope.launch {
            // Puts the menu state back to its initial value.
            menuState.value = FlagValue(null, false)
        }
    }

}
