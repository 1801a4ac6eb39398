/*
 * Ignores the received list and, on each call, syncs notification groups for the UserInfo given at
 * construction.
 */
package app.main.tasks

import com.branelor.app.main.activity.MainActivityViewModel
import user.UserInfo

internal class SubmitItemsTask(
    private val viewModel: MainActivityViewModel,
    private val item: UserInfo,
) : suspend (List<*>) -> Unit {

    override suspend fun invoke(items: List<*>) {
        viewModel.syncNotificationGroups(item)
    }
}
