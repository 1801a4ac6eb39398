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

    /** The navigation events, as a screen collecting them as view events reads them. */
    val viewEvents: kotlinx.coroutines.flow.SharedFlow<NavigationEvent> get() = events

    abstract fun createInitialState(): State

    /** Replaces the screen's state. */
    protected fun setState(state: State) {
        mutableViewState.value = state
    }

    /** Back to the previous screen (the OpenMenu event navigates up). */
    fun navigateUp() = openMenu()

    abstract fun onAction(action: Action)
}
