package app.query.model

import androidx.room.Embedded
import androidx.room.Relation

/** A stored school read back with its sections and their filters. */
data class SchoolWithSections(
    @Embedded val school: SchoolDbEntity,
    @Relation(entity = CategoryItemEntity::class, parentColumn = "id", entityColumn = "schoolId")
    val categories: List<CategoryWithFilters>
)
