package usecases

import app.chat.send.sendMessage
import app.prefs.SectionItemBinding
import com.branelor.chat.provider.domain.models.Message

/** Sends a failed message again (with its attachments), as a new send of the same message. */
class ResendMessageUseCase(private val sendMessageUseCase: SectionItemBinding) {
    suspend operator fun invoke(message: Message): Any = sendMessage(sendMessageUseCase, message.copy(status = 1), true)
}
