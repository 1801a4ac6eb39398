package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.nav.k0_2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

abstract class NavigationViewModel : ViewModel() {
    /**
     * With no replay or buffer, emit waits for every active collector, and an event sent while
     * none is collecting is lost.
     */
    val events = MutableSharedFlow<NavigationEvent>()

    fun navigate(directions: k0_2) {
        viewModelScope.launch { events.emit(NavigateTo(directions)) }
    }

    fun openMenu() {
        viewModelScope.launch { events.emit(OpenMenu) }
    }
}
