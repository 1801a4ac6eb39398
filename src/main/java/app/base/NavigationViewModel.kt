/*
 * Lets view models request navigation by emitting events into a shared flow. Each emit is launched
 * in viewModelScope, so callers need not suspend.
 */
package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.annotation.IdRes
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

abstract class NavigationViewModel : ViewModel() {
    /**
     * With default settings there is no replay, so an event emitted while nothing collects is
     * lost.
     */
    val events = MutableSharedFlow<NavigationEvent>()

    fun navigate(directions: NavDirections) {
        viewModelScope.launch { events.emit(NavigateTo(directions)) }
    }

    fun navigate(@IdRes actionId: Int) = navigate(ActionOnlyNavDirections(actionId))

    fun openMenu() {
        viewModelScope.launch { events.emit(OpenMenu) }
    }
}
