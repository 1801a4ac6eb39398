package app.notifications

/** A stored push-notification group (table NotificationGroupEntity). */
data class NotificationGroupEntity(
    val id: Long,
    val name: String,
    val sectionId: Long,
    val subscribed: Boolean,
    val isNew: Boolean = false
)
