/*
 * Emits the maximum images message, paired with false, into attachmentsState from viewModelScope.
 * It shares that state with the other attachment error helpers.
 */
package app.chat

import androidx.lifecycle.viewModelScope
import com.branelor.chat.ui.MessagesThreadViewModel
import com.branelor.wmrhsd.R
import kotlinx.coroutines.launch
import mathutils.FlagValue

fun MessagesThreadViewModel.showMaxImagesErrorCoroutine() {
    viewModelScope.launch {
        attachmentsState.emit(FlagValue(R.string.chat_max_images, false))
    }
}
