package app.db.dao

import app.notifications.NotificationGroupEntity
import kotlinx.coroutines.flow.Flow

/** Room DAO of the stored push-notification groups. */
interface NotificationsDao {
    suspend fun getGroups(): List<NotificationGroupEntity>

    /** The stored groups, again on every change. */
    fun observeGroups(): Flow<List<NotificationGroupEntity>>

    /** Replaces the stored groups. */
    suspend fun saveGroups(groups: List<NotificationGroupEntity>)

    suspend fun setSubscribed(id: Long, subscribed: Boolean)
}
