package preferences

/**
 * One notification switch of the user: a service ("rooms-chat", "rooms-announcements"), a channel
 * ("email", "push") and whether it is on. [type] is the service under the name some screens use.
 */
data class NotificationPreferenceItem(
    val service: String,
    val channel: String,
    val enabled: Boolean
) {
    val type: String get() = service
}
