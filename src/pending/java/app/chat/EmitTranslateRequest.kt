/*
 * Forwards a FlagMessage event's message to the view model's event channel as a FlagMessageEvent.
 */
package app.chat

import com.branelor.chat.ui.MessagesThreadViewModel
import events.MessageDetailsEvent

suspend fun emitTranslateRequest(viewModel: MessagesThreadViewModel, it: MessageDetailsEvent) {
    viewModel.eventChannel.emit(
        FlagMessageEvent((it as FlagMessage).message)
    )
}
