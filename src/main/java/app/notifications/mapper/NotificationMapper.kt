package app.notifications.mapper

import app.notifications.NotificationGroupEntity
import app.notifications.api.NotificationGroupDTO
import f8.NotificationGroup

/** Maps push-notification groups between the API, the database and the screens. */
class NotificationMapper {

    fun toNotificationGroup(entity: NotificationGroupEntity): NotificationGroup =
        NotificationGroup(entity.name, entity.id, entity.sectionId, entity.subscribed)

    fun toEntity(dto: NotificationGroupDTO): NotificationGroupEntity =
        NotificationGroupEntity(dto.id ?: 0L, dto.name.orEmpty(), dto.sectionId ?: 0L, dto.subscribed ?: false)

    /** The groups to send: every removed and every added group, each once (a later change of a group wins). */
    fun mergeChanges(removed: List<NotificationGroup>, added: List<NotificationGroup>): List<NotificationGroup> =
        (removed + added).associateBy { it.id }.values.toList()

    /** The groups of the school's sections. */
    fun toLocalNotificationTypes(groups: List<NotificationGroup>): List<NotificationGroup> = groups.filter { it.sectionId != 0L }

    /** The groups of no section: the school-wide breaking news. */
    fun toBreakingNewsNotificationTypes(groups: List<NotificationGroup>): List<NotificationGroup> = groups.filter { it.sectionId == 0L }

    /** A group as the notification settings list it: chosen when subscribed, new until groups were seen. */
    fun toModel(group: NotificationGroup, preferences: app.prefs.SharedPreferencesManager): notifications.NotificationItem =
        notifications.NotificationItem(group.name, group.id, group.sectionId, group.subscribed, !preferences.hasNotificationGroups)

    fun toNotificationItem(group: NotificationGroup): notifications.NotificationItem =
        notifications.NotificationItem(group.name, group.id, group.sectionId, group.subscribed)

    /** The items to send, one per group: the turned-off ones, then the turned-on ones. */
    @JvmName("mergeItemChanges")
    fun mergeChanges(removed: List<notifications.NotificationItem>, added: List<notifications.NotificationItem>): List<notifications.NotificationItem> =
        (removed + added).associateBy { it.id }.values.toList()
}
