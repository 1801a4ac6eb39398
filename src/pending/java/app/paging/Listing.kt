package app.paging

import androidx.lifecycle.LiveData
import core.PagedList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import mathutils.LoadingState

/**
 * Equality compares the lambdas by reference. Each instance gets its own default flow, starting in
 * the loading state.
 */
data class Listing(
    val pagedList: PagedList<Any?>,
    val resourceState: LiveData<Any?>,
    val refreshState: LiveData<Any?>,
    val refreshStateFlow: StateFlow<Any?> = MutableStateFlow(LoadingState(Any())),
    val refresh: () -> Unit,
    val retry: () -> Unit,
    val clearCoroutineJobs: () -> Unit
)
