package f8

/** A push-notification group of a school section; [subscribed] follows the user's choice. */
data class NotificationGroup(
    val name: String,
    val id: Long,
    val sectionId: Long,
    var subscribed: Boolean,
) {
    /** Whether notifications of this group are on (it is subscribed). */
    val enabled: Boolean get() = subscribed
}
