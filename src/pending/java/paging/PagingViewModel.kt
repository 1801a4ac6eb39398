package paging

import app.classes.ClassRepository
import app.mapper.ClassesMapper

/**
 * Null source and filter until assigned; items start empty.
 */
class PagingViewModel(
    val repository: ClassRepository,
    val mapper: ClassesMapper,
) {
    var pagingSource: AthleticsScoresPagingSource? = null
    var currentFilter: String? = null
    val items = mutableListOf<Any>()
}
