/*
 * When the user lookup succeeds, publishes the user id and sends a group subscription update for
 * every selected notification group, using the saved version where one exists. Each update's
 * results go to SuccessFlagObserver, which may set the shared changedFlag. Non-success results
 * skip everything.
 */
package app.settings.callbacks

import com.branelor.media.settings.ui.NotificationsViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collectLatest
import mathutils.BooleanUtils
import mathutils.ResourceSuccess
import mathutils.Result
import notifications.NotificationItem
import user.UserInfo

class NotificationsSyncCoroutine(
    val ownerViewModel: NotificationsViewModel,
    val selectedItems: List<NotificationItem>,
    val savedItems: List<NotificationItem>,
    val changedFlag: Ref.BooleanRef,
) : suspend (Result<*>) -> Unit {

    override suspend fun invoke(it: Result<*>) {
        if (it is ResourceSuccess) {
            val userId = (it.data as UserInfo).id
            ownerViewModel.userIdEvent.i(userId)
            // Saved items replace their selected counterparts; selected items with no saved match are marked new.
            val deliveryGroupItemsMerged = ArrayList<NotificationItem>().apply {
                // The order follows selectedItems, and saved items whose id was not selected are
                // never sent. Setting isNew changes the caller's own item.
                val itemList = ArrayList<NotificationItem>().apply {
                    selectedItems.forEach { item ->
                        add(savedItems.find { it.id == item.id } ?: item.apply { item.isNew = true })
                    }
                }
                addAll(itemList)
            }
            for (item in deliveryGroupItemsMerged) {
                val checkResult = ownerViewModel.notificationsMutationRepository.updateGroupSubscription(
                    item.label,
                    BooleanUtils.toLong(item.id),
                    userId,
                    item.isNew,
                    true
                )
                // collectLatest returns only once the flow completes, so groups are updated one at
                // a time, in list order.
                checkResult.collectLatest(SuccessFlagObserver(changedFlag))
            }
        }
    }
}
