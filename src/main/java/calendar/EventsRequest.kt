package calendar

import app.calendar.ui.CalendarDay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mathutils.AuthResultFailure
import mathutils.LoadingState
import mathutils.ResourceSuccess
import mathutils.Result

/** The days of [month] (a year or month key, e.g. 2026) that have events of the selected filters. */
class EventsRequest(
    private val repository: CalendarRepository,
    private val selection: List<String>,
    private val month: Int
) {
    class EventDays(val events: List<CalendarDay>)

    val flow: Flow<Result<EventDays>> = flow {
        emit(LoadingState(EventDays(emptyList())))
        val days = try {
            repository.fetchEventDays(selection.mapNotNull { it.toLongOrNull() }, month.toString())
        } catch (e: Exception) {
            null
        }
        emit(days?.let { ResourceSuccess(EventDays(it)) } ?: AuthResultFailure(EventDays(emptyList())))
    }
}
