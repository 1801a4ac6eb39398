/*
 * Feeds each preferences value to a ChatRoomsStateUpdater. collectLatest cancels unfinished
 * handling when a newer value arrives.
 */
package app.settings.callbacks

import com.branelor.media.settings.ui.NotificationsViewModel
import kotlinx.coroutines.flow.collectLatest

suspend fun NotificationsCollectSuspendLambda(notificationsvm: NotificationsViewModel) {
    notificationsvm.authRepository.preferences.collectLatest(ChatRoomsStateUpdater(notificationsvm));
}
