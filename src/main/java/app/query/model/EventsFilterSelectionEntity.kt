package app.query.model

import androidx.room.Entity

/** Stored filter row of a section (categoryId). */
@Entity(primaryKeys = ["id", "categoryId"])
data class EventsFilterSelectionEntity(
    val id: Long,
    val name: String,
    val position: Int,
    val categoryId: Long
)
