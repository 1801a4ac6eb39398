package app.base

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A view model holding one [State] for its screen, starting at [createInitialState], and taking
 * the user's [Action]s through [onAction].
 */
abstract class MviViewModel<State, Action> : NavigationViewModel() {

    private val mutableViewState: MutableStateFlow<State> by lazy { MutableStateFlow(createInitialState()) }

    val viewState: StateFlow<State> get() = mutableViewState

    val uiState: StateFlow<State> get() = mutableViewState

    abstract fun createInitialState(): State

    abstract fun onAction(action: Action)
}
