package app.sections.model

/** One filter of a section (an events calendar, a news category), shown in its position. */
data class EventsFilterSelection(
    val id: Long = 0L,
    val name: String = "",
    val position: Int = 0,
)
