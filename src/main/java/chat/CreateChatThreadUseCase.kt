package chat

import app.chat.MessagesThreadRepository
import app.classes.RoomClassesViewModel
import mathutils.ResourceSuccess

/**
 * Opens a comment thread in the selected class (the class's teachers join it on the service's side)
 * and returns its id, or "" when the service refused.
 */
class CreateChatThreadUseCase(
    private val repository: MessagesThreadRepository,
    private val classesRepository: RoomClassesViewModel,
) {
    suspend operator fun invoke(): String {
        val classId = classesRepository.classStateFlow.value.value.id
        val result = repository.createChatThread(classId, classId, emptyList())
        return (result as? ResourceSuccess)?.data?.id.orEmpty()
    }
}
