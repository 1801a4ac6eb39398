package usecases

import app.chat.MessagesThreadRepository
import app.chat.send.SendFailure
import app.chat.send.SendSuccess
import mathutils.ResourceSuccess

/** Creates a thread in [classId] with the people [attendeeIds]: SendSuccess(thread) or SendFailure. */
class CreateChatThreadUseCase(private val repository: MessagesThreadRepository) {
    suspend operator fun invoke(classId: String, attendeeIds: List<String>): Any {
        val result = repository.createChatThread(classId, repository.userId, attendeeIds)
        val thread = (result as? ResourceSuccess)?.data ?: return SendFailure
        return SendSuccess(thread)
    }
}
