package app.sections.model

/** One section of a school's menu. */
data class CategoryItem(
    val id: Long = 0L,
    val name: String = "",
    val icon: String = "",
    val filters: List<EventsFilterSelection> = emptyList(),
    val features: List<String> = emptyList(),
    val forms: String = "",
    val type: SectionType? = null,
    val position: Int = 0,
)
