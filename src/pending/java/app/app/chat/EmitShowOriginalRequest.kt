package app.chat

import com.branelor.chat.ui.MessagesThreadViewModel
import events.MessageDetailsEvent as z_2

/**
 * it must be a RemoveMessageFlagOptions; its message goes out as RemoveFlagOptionsEvent.
 */
suspend fun emitShowOriginalRequest(viewModel: MessagesThreadViewModel, it: z_2) {
    viewModel.eventChannel.emit(RemoveFlagOptionsEvent((it as RemoveMessageFlagOptions).message))
}
