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
}
