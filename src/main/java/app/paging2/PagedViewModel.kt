package app.paging2

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import menus.ViewState2
import repository.DataRepository

class PagedViewModel(val repository: DataRepository) {
    /**
     * Starts null; pagingData below is built from this flow.
     */
    private val keyState = MutableStateFlow<Any?>(null)

    var selectedKey: Long? = null

    // Flux dérivé de keyState
    /** The menu filter of the sources made from now on. */
    var filterId: Long?
        get() = selectedKey
        set(value) {
            selectedKey = value
            keyState.value = value
        }

    val menuId: Long? get() = selectedKey

    /** The last source made; invalidating it reloads the menus. */
    val latestSource = MutableStateFlow<DataPageSource?>(null)
    val currentSource: MutableStateFlow<DataPageSource?> get() = latestSource

    fun create(): DataPageSource = DataPageSource(repository, menuId).also { latestSource.value = it }

    /** The dining info of the latest source, for the current menu filter. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val pagingData: Flow<ViewState2> = keyState
        .flatMapLatest { latestSource.filterNotNull() }
        .flatMapLatest { source -> source.state }
}
