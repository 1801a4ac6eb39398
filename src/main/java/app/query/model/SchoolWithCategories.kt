package app.query.model

/** A school with its sections and their filters, as the sync writes it. */
data class SchoolWithCategories(
    val school: SchoolDbEntity,
    val categories: List<CategoryWithFilters>
)
