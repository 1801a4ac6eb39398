package usecase

import app.chat.send.SendSuccess
import mathutils.ResourceSuccess
import send.FindChatThreadUseCase
import threads.ChatThread
import usecases.CreateChatThreadUseCase

/** The thread for the chosen people: found, or created when there is none. */
data class CreateThreadSuccess(val thread: ChatThread?)

/** Neither found nor created. */
object CreateThreadFailure

/** No one is chosen any more: back to a new, empty thread. */
object CreateThreadRedirect

/**
 * The thread of [participantIds] in [classId]: the existing one, else a new one; with no one
 * chosen, a redirect to a new thread.
 */
suspend fun createThreadBlock(useCase: FindChatThreadUseCase, classId: String, roomId: String, participantIds: List<String>): Any {
    if (participantIds.isEmpty()) return CreateThreadRedirect
    val found = useCase(classId, roomId, participantIds)
    if (found !is ResourceSuccess) return CreateThreadFailure
    found.data?.let { return CreateThreadSuccess(it) }
    val created = CreateChatThreadUseCase(useCase.repository)(classId, participantIds)
    return if (created is SendSuccess) CreateThreadSuccess(created.data) else CreateThreadFailure
}
