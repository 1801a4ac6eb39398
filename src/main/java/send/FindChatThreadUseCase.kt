package send

import app.chat.MessagesThreadRepository
import mathutils.Result
import threads.ChatThread

/** The existing thread of exactly these people in a class, if any. */
class FindChatThreadUseCase(val repository: MessagesThreadRepository) {
    suspend operator fun invoke(classId: String, roomId: String, participantIds: List<String>): Result<ChatThread?> =
        repository.findChatThread(classId, roomId, participantIds)
}
