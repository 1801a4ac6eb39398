package app.sections.model

import java.io.Serializable

/**
 * One filter of a section (a news category, an events calendar, a dining menu...). categoryId is
 * the id of the section it belongs to.
 */
data class EventsFilterSelection(
    val id: Long = 0,
    val name: String = "",
    val position: Int = 0,
    val categoryId: Long = 0
) : Serializable
