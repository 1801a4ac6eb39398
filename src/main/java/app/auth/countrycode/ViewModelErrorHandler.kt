/*
 * Holds two view-model helpers. One reports a login failure after resetting repository state; the
 * other decides whether a chat message should be preceded by an unread separator.
 */
package app.auth.countrycode

import androidx.lifecycle.viewModelScope
import app.base.parseUtcDate
import com.branelor.auth.login.ui.LoginViewModel
import com.branelor.chat.ui.MessagesThreadViewModel
import com.branelor.chat.ui.models.MessageUI
import mathutils.BooleanUtils
import models.MessageType

public suspend fun LoginViewModel.ErrorHandler(
    kind: Int,
    it: Throwable,
    model: LoginViewModel,
) {
    // Kind 0 clears the session in the view model's scope, while other kinds only stop loading.
    // Both show the error message, or an empty string when the error has none.
    when (kind) {
        0 -> {
            val repo = model.authRepository
            repo.clearSession(model.viewModelScope)
            val err = it.message ?: ""
            model.showError(err, true)
        }
        else -> {
            val repo = model.authRepository
            repo.setLoading(false)
            val err = it.message ?: ""
            model.showError(err, true)
        }
    }
}

public suspend fun MessagesThreadViewModel.messageSeparator(model: MessagesThreadViewModel, msg: MessageUI?): MessageUI? {
    val sender = msg?.createdBy?.userId
    if (sender != model.currentRoomInfo.id) {
        val date = parseUtcDate(msg?.createdAt)
        val sentAt = BooleanUtils.toLongOrZero(date?.time)
        val value = model.selectedThread.value
        val lastReadAt = BooleanUtils.toLongOrZero(value?.lastMessageReadAt)
        // Only one separator is inserted per thread
        if (sentAt > lastReadAt && !model.isUploading) {
            model.isUploading = true
            return MessageUI(messageType = MessageType.MESSAGE_TYPE_SEPARATOR, isSelected = false)
        }
    }
    return null
}
