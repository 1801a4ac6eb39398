/*
 * Stores a UI message again by mapping it to the domain model, then to a database entity, and
 * saving it through the DAO.
 */
package app.chat

import com.branelor.chat.ui.MessagesThreadViewModel
import com.branelor.chat.ui.models.MessageUI

suspend fun FailedMessageRetrier(
    message: MessageUI,
    model: MessagesThreadViewModel
) {
    // Only messages with status 2 are stored again
    if (message.status == 2) {
        // For any other status the function returns without writing anything.
        val messageDB = model.mapper.toDomainModel(message)

        val messageEntity = model.repository.entityMapper.toMessageEntity(messageDB)
        model.repository.chatListDao.saveMessage(messageEntity)
    }
}
