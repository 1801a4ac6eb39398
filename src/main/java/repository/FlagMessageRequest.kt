package repository

import app.chat.MessagesThreadRepository
import com.branelor.chat.provider.domain.models.Message
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import mathutils.Result

/**
 * The body of the report request's flow: reports [messageId] for [reasonType] with [description]
 * and emits what the server answered. [completion] is the decompiled lambda's continuation slot
 * (always null).
 */
@Suppress("UNUSED_PARAMETER")
fun FlagMessageRequest(
    repository: MessagesThreadRepository,
    messageId: String,
    description: String,
    reasonType: Int,
    completion: Any?,
): suspend FlowCollector<Result<Message?>>.() -> Unit = {
    emitAll(repository.flagMessage(messageId, description, reasonType))
}
