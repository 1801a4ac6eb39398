package app.sections.model

/** A school with its sections ([items]), as the menus and feeds show it. */
data class Category(
    val id: Long = 0L,
    val name: String = "",
    val alias: String = "",
    val items: List<CategoryItem> = emptyList(),
    val enabled: Boolean = false,
    val promptHidden: Boolean = false,
    val filterGroup: FilterGroup = FilterGroup(),
)

/** The filters a feed of this school can be narrowed by (home-media: the combined feed). */
data class FilterGroup(val id: Long = 0L, val filters: List<EventsFilterSelection> = emptyList())
