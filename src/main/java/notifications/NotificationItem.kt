package notifications

import com.branelor.core.ui.models.IdName

/** A notification group the user can subscribe to; a header row when built from (name, id) only. */
class NotificationItem(
    override val name: String,
    override val id: Long,
    val categoryId: Long = 0L,
    var isSelected: Boolean = false,
    var isNew: Boolean = false,
) : IdName(name, id) {
    val label: String get() = name

    /** Whether the user gets this group's notifications (the item is chosen). */
    var subscribed: Boolean
        get() = isSelected
        set(value) { isSelected = value }
}
