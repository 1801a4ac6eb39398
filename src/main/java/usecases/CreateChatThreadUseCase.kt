package usecases

import app.chat.MessagesThreadRepository
import app.chat.send.SendFailure
import app.chat.send.SendSuccess
import app.classes.RoomClassesViewModel
import mathutils.ResourceSuccess

/**
 * Creates a thread in [classId] with the people [attendeeIds]: SendSuccess(thread) or SendFailure.
 * Without arguments (an assignment's comments): a thread in the class selected in [classes] (its
 * teachers join on the service's side), answering its id, or "" when the service refused.
 */
class CreateChatThreadUseCase @JvmOverloads constructor(private val repository: MessagesThreadRepository, private val classes: RoomClassesViewModel? = null) {
    suspend operator fun invoke(classId: String, attendeeIds: List<String>): Any {
        val result = repository.createChatThread(classId, repository.userId, attendeeIds)
        val thread = (result as? ResourceSuccess)?.data ?: return SendFailure
        return SendSuccess(thread)
    }

    suspend operator fun invoke(): String =
        (invoke(classes!!.classStateFlow.value.value.id, emptyList()) as? SendSuccess)?.data?.id.orEmpty()
}
