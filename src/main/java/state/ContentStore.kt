package state

import androidx.lifecycle.MutableLiveData

/** Loading of the cached content: busy, or the failure's message. */
data class LoadState(val isLoading: Boolean = false, val error: String? = null)

/** Paging of the cached content: the next page, and whether more follow. */
data class PageState(val page: Int = 1, val hasMore: Boolean = true)

/** The signed-in user's cached content (load state, items, paging); sign-out resets it. */
object ContentStore {
    val loadState = MutableLiveData(LoadState())
    val items = MutableLiveData<List<Any?>>(emptyList())
    val pageState = MutableLiveData(PageState())
}
