/*
 * Click handler for the two buttons of the failed-message bottom sheet.
 */
package app.chat

import android.view.View
import com.branelor.chat.ui.MessageFailedBottomSheetDialog

class MessageFailedClickListener(
    private val bottomSheetDialog: MessageFailedBottomSheetDialog,
    private val buttonId: Int
) : View.OnClickListener {

    /**
     * buttonId 0 resends the message and any other id deletes it. The sheet is dismissed only
     * after the choice has been passed on.
     */
    override fun onClick(v: View?) = when (buttonId) {
        0 -> with(bottomSheetDialog) {
            onResendMessageSelected()
            dismiss()
        }
        else -> with(bottomSheetDialog) {
            onDeleteMessageSelected()
            dismiss()
        }
    }
}
