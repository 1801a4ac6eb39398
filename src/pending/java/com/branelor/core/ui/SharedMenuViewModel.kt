package com.branelor.core.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.base.NavigationViewModel
import app.state.FlagValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SharedMenuViewModel : NavigationViewModel() {

    private val menuState = MutableStateFlow(FlagValue(null, false))
    /**
     * This exposes the mutable flow itself, so other classes can write to it.
     */
    val menuStateFlow = menuState

    private val drawerOpenState = MutableStateFlow(false)
    /**
     * asLiveData collects only while observed and starts as false.
     */
    val drawerOpenStateFlow = drawerOpenState.asLiveData()

    private val visibilityState = MutableLiveData(true)
    val visibilityStateFlow = visibilityState as LiveData<Boolean>

    val refreshState = MutableStateFlow(false)
    val refreshStateFlow = refreshState

    fun refreshMenu() {
        viewModelScope.launch {
            // Puts the menu state back to its initial value.
            menuState.value = FlagValue(null, false)
        }
    }

}
