/*
 * Creates a chat thread for the given participants on the IO dispatcher and turns the outcome into
 * view model state. A success that carries a thread selects it, sends the pending message into it
 * and emits a read event. A success without a thread and a failure both raise the error banner. A
 * redirect marks the thread as new and selects an empty placeholder.
 */
package app.chat

import androidx.appcompat.app.AppCompatDelegate
import classitems.ClassItem
import com.branelor.chat.ui.MessageThreadEvent.MarkThreadRead
import com.branelor.chat.ui.MessagesThreadViewModel
import com.branelor.chat.ui.models.ThreadUI
import com.branelor.wmrhsd.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import usecase.CreateThreadFailure
import usecase.CreateThreadRedirect
import usecase.CreateThreadSuccess
import usecase.createThreadBlock
import mathutils.FlagValue

suspend fun MessagesThreadViewModel.createThreadCoroutine(participantsIds: List<String>) {
    AppCompatDelegate.getApplicationLocales()
    val classId = (classRepository.classStateFlow.value.value as ClassItem).id
    val roomId = currentRoomInfo.id
    when (val result = withContext(Dispatchers.IO) {
        createThreadBlock(
            findChatThreadUseCase,
            classId,
            roomId,
            participantsIds
        )
    }) {
        is CreateThreadSuccess -> {
            // A success carrying a null thread is handled like a failure: the same banner is
            // emitted and the function returns before any navigation state changes.
            val thread = result.thread ?: run {
                attachmentsState.emit(
                    value = FlagValue(
                        R.string.error_create_thread_banner_content,
                        false
                    )
                )
                return
            }
            navigationLive.value = false
            isNewThread.emit(value = false)

            chatUiMapper.toThreadUI(thread).also { messagelessThread ->
                selectThread(messagelessThread)
                sendMessage(messagelessThread.id)
                eventChannel.emit(MarkThreadRead)
            }

        }
        is CreateThreadFailure -> {
            attachmentsState.emit(
                value = FlagValue(
                    R.string.error_create_thread_banner_content,
                    false
                )
            )
        }
        is CreateThreadRedirect -> {
            isNewThread.emit(true)
            selectThread(ThreadUI("", listOf()))
        }
    }
}
