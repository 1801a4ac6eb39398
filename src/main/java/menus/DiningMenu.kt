package menus

/** One day's menu of a dining section, as its row shows it. */
data class DiningMenu(
    val id: Long = 0L,
    val name: String = "",
    val breakfast: String = "",
    val lunch: String = "",
    val dinner: String = "",
    val date: String = "",
    val month: String = "",
    val dayOfWeek: String = "",
    val dayOfMonth: String = ""
)
