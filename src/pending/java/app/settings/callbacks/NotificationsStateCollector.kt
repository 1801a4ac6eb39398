/*
 * Forwards each state to updateChatRoomsState. collectLatest cancels an unfinished update when a
 * newer state arrives.
 */
package app.settings.callbacks

import com.branelor.media.settings.ui.NotificationsViewModel
import kotlinx.coroutines.flow.collectLatest

suspend fun notificationsStateCollector(viewModel: NotificationsViewModel) {
    viewModel.stateHolder.state.collectLatest { updateChatRoomsState(viewModel, it) }
}
