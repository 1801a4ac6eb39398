/*
 * After a successful user result, stores the user id as the rooms view state. It then pushes each
 * notification item through the repository in turn, and FlagUpdateCollector sets the shared flag
 * if any update reports an AuthResultFailure.
 */
package app.main.tasks

import com.branelor.app.main.activity.MainActivityViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collectLatest
import mathutils.Result
import mathutils.ResourceSuccess
import mathutils.orZero
import notification.NotificationItem
import user.UserInfo

internal class ScheduleEventsCollector(
    private val viewModel: MainActivityViewModel,
    private val items: List<NotificationItem>,
    private val existingItems: List<NotificationItem>,
    private val changed: Ref.BooleanRef,
) : suspend (Result<*>) -> Unit {

    override suspend fun invoke(result: Result<*>) {
        if (result !is ResourceSuccess<*>) return
        viewModel.mutableRoomsViewState.value = (result.data as UserInfo).id

        // Items missing from the existing list are flagged as new
        val updatedItems: List<NotificationItem> = items
            .map { item -> existingItems.find { item.id == it.id } ?: item.apply { isNew = true } }

        // Items are matched by id. With items 1 and 2 and existing item 2, the loop gets item 1
        // changed in place to isNew true, plus the existing item 2 object.
        for (item in updatedItems) {
            val flow = viewModel.notificationsRepository.updateNotificationItem(
                item.name,
                item.id.orZero(),
                (result.data as UserInfo).id,
                item.isNew,
                true
            )

            // Each update flow is collected to the end before the next item starts.
            flow.collectLatest(FlagUpdateCollector(changed))
        }
    }
}
