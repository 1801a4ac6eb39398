package app.chat.send

import com.branelor.chat.provider.domain.models.Message
import app.prefs.SectionItemBinding
import app.chat.MessagesThreadRepository as MessageThreadRepository
import mathutils.ResourceSuccess

suspend fun sendMessage(
    binding: SectionItemBinding,
    message: Message,
    isAddFile: Boolean,
): Any {
    val repository = binding.messageThreadRepository

    // Saving before posting keeps a local copy whatever the post returns.
    repository.saveMessage(message)

    val newResource = repository.postMessage(message, isAddFile)

    // Any result other than ResourceSuccess counts as a failure.
    return when (newResource) {
        is ResourceSuccess -> {
            val updatedMessage = message.copy(status = 3)

            repository.saveMessage(updatedMessage)
            MessageSent
        }
        else -> {
            val updatedMessage = message.copy(status = 2)

            repository.saveMessage(updatedMessage)
            MessageFailed()
        }
    }
}
