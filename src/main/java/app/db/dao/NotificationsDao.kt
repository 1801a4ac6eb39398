package app.db.dao

import app.notifications.NotificationGroupEntity

/** Room DAO of the stored push-notification groups. */
interface NotificationsDao {
    suspend fun getGroups(): List<NotificationGroupEntity>

    /** Replaces the stored groups. */
    suspend fun saveGroups(groups: List<NotificationGroupEntity>)

    suspend fun setSubscribed(id: Long, subscribed: Boolean)
}
