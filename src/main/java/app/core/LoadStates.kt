/*
 * Keeps the paging load state of refresh, prepend and append as one immutable value; withLoadType
 * returns a copy with one slot reset, leaving the other two unchanged.
 */
package app.core

import androidx.paging.LoadState
import androidx.paging.LoadType

data class LoadStates(
    val refresh: LoadState,
    val prepend: LoadState,
    val append: LoadState,
) {
    // Resets the state of the given load type to the default idle state.
    fun withLoadType(loadType: LoadType): LoadStates {
        // The when covers all three LoadType values, so it needs no else branch.
        return when (loadType) {
            LoadType.REFRESH -> copy(refresh = LoadState.NotLoading(false))
            LoadType.PREPEND -> copy(prepend = LoadState.NotLoading(false))
            LoadType.APPEND -> copy(append = LoadState.NotLoading(false))
        }
    }

    companion object {
        val EMPTY = LoadStates(LoadState.NotLoading(false), LoadState.NotLoading(false), LoadState.NotLoading(false))
    }
}
