/*
 * Emits into selectedThread a copy of the given thread without the participant whose id equals
 * currentRoomInfo.id. The ThreadUI that was passed in is not modified.
 */
package app.chat

import androidx.lifecycle.viewModelScope
import com.branelor.chat.ui.MessagesThreadViewModel
import com.branelor.chat.ui.models.ThreadUI
import kotlinx.coroutines.launch

fun MessagesThreadViewModel.removeSelfFromThreadCoroutine(currentThread: ThreadUI) {
    viewModelScope.launch {
        selectedThread.emit(currentThread.copy(participants = currentThread.participants.filterNot { it.id == currentRoomInfo.id }))
    }
}
