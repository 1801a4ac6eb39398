/*
 * Loads the details of one message: the message is mapped to the domain model and the repository
 * flow runs on the IO dispatcher.
 */
package app.chat

import com.branelor.chat.ui.MessagesThreadDetailsViewModel
import com.branelor.chat.ui.models.MessageUI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn

suspend fun messageDetailsLoader(
    model: MessagesThreadDetailsViewModel,
    message: MessageUI
) = model.repository
    .messageDetails(model.mapper.toDomainModel(message))
    .flowOn(Dispatchers.IO)
    .collect { result ->
        model.handleThreads(
            result,
            model.isPaddingChangeVisible
        )
    }
