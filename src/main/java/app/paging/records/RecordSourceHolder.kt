package app.paging.records

import androidx.paging.PagingConfig
import com.branelor.media.news.ui.model.NewsUI
import newspaging.NewsPagingSource
import news.remote.NewsArticlesRemoteSource

/**
 * Builds the news pager's sources. categoryId is the chosen filter; each call makes a fresh source
 * and keeps it as the current one, so invalidating it reloads with the filter of the moment. The
 * articles loaded so far are kept in records, by id.
 */
class RecordSourceHolder(
    val repository: NewsArticlesRemoteSource,
    val config: PagingConfig = PagingConfig(pageSize = 20, enablePlaceholders = false, initialLoadSize = 20)
) {
    var categoryId: Long? = null
    var id: Long = -1
    var currentSource: NewsPagingSource? = null
    val pagingSource: NewsPagingSource? get() = currentSource

    val records = LinkedHashMap<Long, NewsUI>()

    operator fun invoke(id: Long): NewsPagingSource {
        this.id = categoryId ?: id
        val source = NewsPagingSource(repository, config, this.id) { loaded ->
            synchronized(records) { loaded.forEach { records[it.id] = it } }
        }
        currentSource = source
        return source
    }
}
