package app.core

data class LoadStates(
    val refresh: LoadState,
    val prepend: LoadState,
    val append: LoadState,
) {
    // Resets the state of the given load type to the default idle state.
    fun withLoadType(loadType: LoadType): LoadStates {
        return when (loadType) {
            // copy keeps the other two load types as they are.
            LoadType.REFRESH -> copy(refresh = IdleLoadState.DEFAULT)
            LoadType.PREPEND -> copy(prepend = IdleLoadState.DEFAULT)
            LoadType.APPEND -> copy(append = IdleLoadState.DEFAULT)
        }
    }

    companion object {
        /**
         * All three are idle, so withLoadType on EMPTY returns a value equal to EMPTY.
         */
        val EMPTY = LoadStates(IdleLoadState.DEFAULT, IdleLoadState.DEFAULT, IdleLoadState.DEFAULT)
    }
}
