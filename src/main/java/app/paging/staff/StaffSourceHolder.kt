package app.paging.staff

import androidx.paging.PagingConfig
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Builds the staff pager's sources with the category and the search query of the moment; each
 * call makes a fresh source and keeps it as the current one.
 */
class StaffSourceHolder(
    val repository: StaffRepository,
    val config: PagingConfig = PagingConfig(pageSize = 20, enablePlaceholders = false, initialLoadSize = 20)
) {
    var categoryId: Long? = null
    val id: Long? get() = categoryId
    val query: String? get() = searchQueryStateFlow.value
    var currentSource: StaffPagingSource? = null
    val pagingSource: StaffPagingSource? get() = currentSource

    val searchQueryStateFlow = MutableStateFlow<String?>(null)

    operator fun invoke(): StaffPagingSource {
        val source = StaffPagingSource(repository, config, id, query)
        currentSource = source
        return source
    }
}
