package app.chat

import com.branelor.chat.ui.MessagesThreadViewModel
import events.MessageDetailsEvent as z_2

/**
 * it must be a FlagMessage; its message goes out as FlagMessageEvent.
 */
suspend fun emitTranslateRequest(viewModel: MessagesThreadViewModel, it: z_2) {
    viewModel.eventChannel.emit(
        FlagMessageEvent((it as FlagMessage).message)
    )
}
