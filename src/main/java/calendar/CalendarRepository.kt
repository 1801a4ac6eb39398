package calendar

import app.calendar.CalendarApi
import app.calendar.ui.CalendarDay
import app.events.model.EventItem
import shared.EventsMapper

/**
 * Wraps the given CalendarApi: pages of the events list, and the days that have events.
 */
class CalendarRepository(
    private val calendarApi: CalendarApi
) {
    private val mapper = EventsMapper()

    /** One page of events of the filter (null: all) on the day [date] (null: any day), and whether more follow. */
    suspend fun fetchEvents(filterId: Long?, date: String?, page: Int, pageSize: Int): Pair<List<EventItem>, Boolean> {
        val response = calendarApi.fetchEvents(filterId, date?.takeIf { it.isNotEmpty() }, page, pageSize)
        val body = response.body()
        if (!response.isSuccessful || body == null) error("Events page $page failed: ${response.code()}")
        val items = body.events.orEmpty().map(mapper::toEventItem)
        val totalPages = body.meta?.totalPages
        return items to (items.isNotEmpty() && (totalPages == null || page < totalPages))
    }

    /** Days ("yyyy-MM-dd") within [period] on which events of the filters (all when empty) start. */
    suspend fun fetchEventDays(filterIds: List<Long>, period: String): List<CalendarDay> {
        val filters = filterIds.ifEmpty { listOf(null) }
        return filters.flatMap { filterId ->
            var page = 1
            buildList {
                while (true) {
                    val (items, more) = fetchEvents(filterId, period, page++, 100)
                    addAll(items)
                    if (!more) break
                }
            }
        }.map { it.beginTime.take(10) }.distinct().sorted().map { CalendarDay(it, it.takeLast(2).trimStart('0')) }
    }
}
