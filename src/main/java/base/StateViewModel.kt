package base

import app.base.NavigationViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** A navigation view model holding one screen [state], changed by the actions it is sent. */
abstract class StateViewModel<State, Action> : NavigationViewModel() {

    val state: MutableStateFlow<State> by lazy { MutableStateFlow(initialState()) }

    abstract fun initialState(): State

    abstract fun dispatchAction(action: Action)
}
