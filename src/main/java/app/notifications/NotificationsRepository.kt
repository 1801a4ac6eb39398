package app.notifications

import app.db.dao.NotificationsDao
import app.notifications.api.NotificationsAPI
import app.notifications.api.SubscriptionRequest
import app.notifications.mapper.NotificationMapper
import com.branelor.wmrhsd.R
import f8.NotificationGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import mathutils.LoadingState
import mathutils.ResourceError
import mathutils.ResourceSuccess
import mathutils.Result

/**
 * The school's push-notification groups ([schoolId] is the app's school): fetched from the
 * platform and stored, and the user's subscription to each, sent to the platform and stored.
 */
class NotificationsRepository(
    private val api: NotificationsAPI,
    val dao: NotificationsDao,
    private val mapper: NotificationMapper,
    private val schoolId: Long
) {

    /** How many groups are new to the user (the notifications' part of the app's badge). */
    val newGroupsCount: Flow<Int> = dao.observeGroups().map { groups -> groups.count { it.isNew } }

    /** Fetches the groups, stores them and answers them; when the fetch fails, the stored ones. */
    suspend fun fetchGroups(): List<NotificationGroup> {
        val response = runCatching { api.getNotificationGroups(schoolId) }.getOrNull()
        val body = response?.body()
        if (response != null && response.isSuccessful && body != null) {
            dao.saveGroups(body.map(mapper::toEntity))
        }
        return toGroups(dao.getGroups())
    }

    suspend fun getGroups(): List<NotificationGroupEntity> = dao.getGroups()

    fun toGroups(entities: List<NotificationGroupEntity>): List<NotificationGroup> =
        entities.map(mapper::toNotificationGroup)

    /**
     * Subscribes the school app [schoolAppId] to group [id] (or unsubscribes it): loading, then the
     * group as the platform answers it, or an error with a message to show.
     */
    fun subscribe(name: String, id: Long, schoolAppId: Long, subscribed: Boolean): Flow<Result<*>> = flow {
        emit(LoadingState<NotificationGroup?>(null))
        val response = api.updateSubscription(schoolId, id, SubscriptionRequest(name, schoolAppId, subscribed))
        if (response.isSuccessful) {
            dao.setSubscribed(id, subscribed)
            emit(ResourceSuccess(NotificationGroup(name, id, response.body()?.sectionId ?: 0L, subscribed)))
        } else {
            emit(ResourceError(R.string.something_went_wrong_try_again))
        }
    }.catch { emit(ResourceError(R.string.something_went_wrong_try_again)) }

    /** The notification types of the school (home-media's combined feed asks whether any is on). */
    suspend fun fetchNotifications(): List<NotificationGroup> = fetchGroups()

    /** The school's notification types (its groups) as stored, and again on each change. */
    val notificationTypesLiveData: Flow<List<NotificationGroup>> get() = dao.observeGroups().map { toGroups(it) }
    val notificationGroups: Flow<List<NotificationGroup>> get() = notificationTypesLiveData

    /** The switch of [types]: on while any of them is subscribed. */
    fun getLocalNotificationsSwitchStatus(types: List<NotificationGroup>): androidx.lifecycle.LiveData<Boolean> =
        androidx.lifecycle.MutableLiveData(types.any { it.subscribed })

    /** The school's notification types (its groups), fetched and stored. */
    suspend fun getNotificationTypes(): List<NotificationGroup> = fetchGroups()

    fun updateSubscription(name: String, id: Long, schoolAppId: Long, subscribed: Boolean): Flow<Result<*>> =
        subscribe(name, id, schoolAppId, subscribed)
}
