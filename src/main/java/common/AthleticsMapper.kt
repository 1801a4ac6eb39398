package common

import app.model.SelectionItem
import app.sections.model.EventsFilterSelection

/** Maps an athletics section's filters to the choices of its filter chips. */
class AthleticsMapper {

    fun toSelectionItems(filters: List<EventsFilterSelection>): List<SelectionItem> =
        filters.map { SelectionItem(it.name, it.id) }
}
