package app.chat

import com.branelor.chat.provider.domain.models.Message
import com.branelor.chat.ui.MessagesThreadViewModel
import mathutils.ResourceSuccess
import mathutils.Result

/** What came of reporting a message (the report screen follows it). */
sealed interface FlagMessageState

/** The report was taken. */
object FlagMessageSuccess : FlagMessageState

/** The report was not taken. */
object FlagRemovalResult : FlagMessageState

/**
 * Handles the answer to the report of [messageId]: loading ends and the report screen is told the
 * outcome. [completion] is the decompiled lambda's continuation slot (always null).
 */
@Suppress("UNUSED_PARAMETER")
fun FlagMessageResultHandler(viewModel: MessagesThreadViewModel, messageId: String, completion: Any?): suspend (Result<Message?>) -> Unit = { result ->
    viewModel.isLoadingMutableLiveData.postValue(false)
    viewModel.flagMessageState.postValue(if (result is ResourceSuccess) FlagMessageSuccess else FlagRemovalResult)
}
