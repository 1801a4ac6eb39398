package send

import app.chat.MessagesThreadRepository
import app.coroutines.DispatcherProviderImpl
import kotlinx.coroutines.withContext
import mathutils.Result
import threads.ChatThread

/** The existing thread of exactly these people in a class, if any (asked on [dispatchers]' IO). */
class FindChatThreadUseCase(
    val repository: MessagesThreadRepository,
    private val dispatchers: DispatcherProviderImpl = DispatcherProviderImpl(),
) {
    suspend operator fun invoke(classId: String, roomId: String, participantIds: List<String>): Result<ChatThread?> =
        withContext(dispatchers.io) { repository.findChatThread(classId, roomId, participantIds) }
}
