package app.sections.model

import java.io.Serializable

/**
 * One filter of a section (a news category, an events calendar, a dining menu...). categoryId is
 * the id the section's list is filtered by when this filter is chosen.
 */
data class EventsFilterSelection(
    val id: Long = 0,
    val name: String = "",
    val position: Int = 0,
    val categoryId: Long = 0
) : Serializable
