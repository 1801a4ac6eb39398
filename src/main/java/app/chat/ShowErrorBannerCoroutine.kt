/*
 * Launches on viewModelScope so non-suspending callers can emit. Pushes the generic error banner
 * text, paired with false, into attachmentsState.
 */
package app.chat

import androidx.lifecycle.viewModelScope
import com.branelor.chat.ui.MessagesThreadViewModel
import com.branelor.wmrhsd.R
import kotlinx.coroutines.launch
import mathutils.FlagValue

fun MessagesThreadViewModel.showErrorBannerCoroutine() {
    viewModelScope.launch {
        attachmentsState.emit(FlagValue(R.string.error_banner_content, false))
    }
}
