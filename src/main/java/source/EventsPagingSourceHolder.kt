package source

import androidx.paging.PagingConfig
import calendar.CalendarRepository
import eventspaging.EventsPagingSource

/**
 * Holds what the events pager's next source is made with: the chosen day (query) and filter
 * (categoryId); the current source is invalidated to reload with them.
 */
class EventsPagingSourceHolder(
    val repository: CalendarRepository,
    val config: PagingConfig = PagingConfig(pageSize = 20, enablePlaceholders = false, initialLoadSize = 20)
) {
    var query: String? = null
    var categoryId: Long? = null
    val id: Long? get() = categoryId
    var currentSource: EventsPagingSource? = null
    val pagingSource: EventsPagingSource? get() = currentSource
}
