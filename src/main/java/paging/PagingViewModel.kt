package paging

import app.classes.ClassRepository
import app.mapping.ClassesMapper
import com.branelor.core.ui.models.IdName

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

    /** The current source; invalidating it reloads with the filters and the day of the moment. */
    val pager: AthleticsScoresPagingSource? get() = pagingSource

    /** A source for the chosen filters ("[1,2]", or "" for none) and the chosen day. */
    fun create(): AthleticsScoresPagingSource {
        val filters = if (items.isEmpty()) "" else items.joinToString(",", "[", "]") { (it as IdName).id.toString() }
        return AthleticsScoresPagingSource(repository, mapper, filters, currentFilter).also { pagingSource = it }
    }
}
