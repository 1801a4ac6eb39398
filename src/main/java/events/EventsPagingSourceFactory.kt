package events

import androidx.paging.PagingSource
import app.events.model.EventItem
import com.branelor.media.events.ui.EventsViewModel
import eventspaging.EventsPagingSource

/**
 * The events pager's source factory (kind 0, target the events view model): each call builds a
 * fresh source with the holder's day and filter and keeps it as the holder's current source.
 */
class EventsPagingSourceFactory(private val kind: Int, private val target: Any) : () -> PagingSource<Int, EventItem> {

    override fun invoke(): PagingSource<Int, EventItem> {
        val factory = (target as EventsViewModel).pagingSourceFactory
        val source = EventsPagingSource(factory.repository, factory.config, factory.query, factory.id)
        factory.currentSource = source
        return source
    }
}
