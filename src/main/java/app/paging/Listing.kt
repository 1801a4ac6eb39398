package app.paging

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import mathutils.LoadingState

/**
 * Equality compares the lambdas by reference. Each instance gets its own default flow, starting in
 * the loading state; it comes last, so six positional arguments fill the other fields.
 */
data class Listing<T : Any, S>(
    val pagedList: LiveData<PagedList<T>>,
    val resourceState: LiveData<*>,
    val refreshState: LiveData<S>,
    val refresh: () -> Unit,
    val retry: () -> Unit,
    val clearCoroutineJobs: () -> Unit,
    val refreshStateFlow: StateFlow<Any?> = MutableStateFlow(LoadingState(Any()))
)
