package app.sections.model

/** A school with its sections ([items]), as the menus and feeds show it. */
data class Category(
    val id: Long = 0L,
    val name: String = "",
    val alias: String = "",
    val items: List<CategoryItem> = emptyList(),
    val enabled: Boolean = false,
    val promptHidden: Boolean = false,
)
