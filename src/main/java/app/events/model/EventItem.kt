package app.events.model

/**
 * An event as the events list shows it. beginTime and endTime are "yyyy-MM-dd HH:mm:ss"; the texts
 * are what the row and the share text show.
 */
data class EventItem(
    val id: Long,
    val venue: String,
    val address: String,
    val location: String,
    val title: String,
    val description: String,
    val allDay: Boolean,
    val startText: String,
    val endText: String,
    val timeText: String,
    val beginTime: String,
    val endTime: String
)
