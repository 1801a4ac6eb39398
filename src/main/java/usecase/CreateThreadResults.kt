package usecase

import mathutils.ResourceSuccess
import send.FindChatThreadUseCase
import threads.ChatThread

/** The thread the chosen people already share. */
data class CreateThreadSuccess(val thread: ChatThread?)

/** The lookup failed. */
object CreateThreadFailure

/** No one is chosen, or the chosen people share no thread yet: back to a new thread (the first send creates it). */
object CreateThreadRedirect

/**
 * The thread of [participantIds] in [classId]: the existing one; with no one chosen or no thread
 * yet, a redirect to a new thread.
 */
suspend fun createThreadBlock(useCase: FindChatThreadUseCase, classId: String, roomId: String, participantIds: List<String>): Any {
    if (participantIds.isEmpty()) return CreateThreadRedirect
    val found = useCase(classId, roomId, participantIds)
    if (found !is ResourceSuccess) return CreateThreadFailure
    found.data?.let { return CreateThreadSuccess(it) }
    return CreateThreadRedirect
}
