package menuitems

/** A class in the rooms menu's class list, with its unread count. */
data class ClassRowItem(val id: String, val name: String, val notificationsCount: Int, val isSelected: Boolean = false)
