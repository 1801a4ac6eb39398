package app.chat

import com.branelor.chat.ui.MessagesThreadViewModel
import ms.z_2

/**
 * it must be a RemoveMessageFlagOptions; its message goes out as RemoveFlagOptionsEvent.
 */
suspend fun emitShowOriginalRequest(viewModel: MessagesThreadViewModel, it: z_2) {
    viewModel.eventChannel.a(RemoveFlagOptionsEvent((it as RemoveMessageFlagOptions).message))
}
