/*
 * Shows the notification sheet for each shared menu event; collectLatest cancels a still-running
 * show when a newer event arrives.
 */
package app.main.tasks

import com.branelor.app.main.activity.MainActivity
import kotlinx.coroutines.flow.collectLatest

suspend fun MainActivity.collectNotificationsCoroutine() {
    this.sharedMenuViewModel.notificationSheetEvents.collectLatest {
        showNotificationSheetCoroutine(it)
    }
}
