/*
 * Turns an EventResponse into an EventItem, filling null fields with empty text or 0. The start
 * and end, read as "yyyy-MM-dd HH:mm:ss", become a day label and a time range.
 */
package shared

import app.events.model.EventItem
import com.branelor.media.events.provider.repository.remote.models.EventResponse
import java.text.SimpleDateFormat
import java.util.Locale

/** Maps events of the events API to list rows. */
class EventsMapper {

    fun toEventItem(event: EventResponse): EventItem {
        val begin = event.formatted_start.orEmpty()
        // A missing end falls back to the start, so a single-point event shows one date and, after
        // distinct, one time rather than "3:00 PM - 3:00 PM".
        val end = event.formatted_end.orEmpty().ifEmpty { begin }
        return EventItem(
            id = event.id ?: 0L,
            venue = event.venue.orEmpty(),
            address = listOfNotNull(event.latitude, event.longitude).joinToString(","),
            location = event.venue.orEmpty(),
            title = event.title.orEmpty(),
            description = event.description.orEmpty(),
            allDay = event.all_day,
            startText = dateText(begin),
            endText = dateText(end),
            timeText = listOf(timeText(begin), timeText(end)).distinct().joinToString(" - "),
            beginTime = begin,
            endTime = end
        )
    }

    private fun dateText(value: String) = parse(value)?.let { SimpleDateFormat("EEE, MMM d", Locale.getDefault()).format(it) } ?: value

    private fun timeText(value: String) = parse(value)?.let { SimpleDateFormat("h:mm a", Locale.getDefault()).format(it) } ?: ""

    /**
     * Text that cannot be parsed gives null. dateText then shows the raw text and timeText shows
     * an empty string, which distinct reduces to a single "".
     */
    private fun parse(value: String) = runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(value) }.getOrNull()
}
