/*
 * Turns a RemoveMessageFlagOptions event into a RemoveFlagOptionsEvent for the same message and
 * sends it on the view model's channel.
 */
package app.chat

import com.branelor.chat.ui.MessagesThreadViewModel
import events.MessageDetailsEvent

suspend fun emitShowOriginalRequest(viewModel: MessagesThreadViewModel, it: MessageDetailsEvent) {
    viewModel.eventChannel.emit(RemoveFlagOptionsEvent((it as RemoveMessageFlagOptions).message))
}
