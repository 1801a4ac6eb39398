package app.query.model

import androidx.room.Embedded
import androidx.room.Relation

/** A section with its filters. */
data class CategoryWithFilters(
    @Embedded val category: CategoryItemEntity,
    @Relation(parentColumn = "id", entityColumn = "categoryId")
    val filters: List<EventsFilterSelectionEntity>
)
