/*
 * Turns a tap on a message option into one ThreadUiState choice. Each action dismisses the sheet
 * and then reports exactly one state through onOptionSelected. The state is picked from the action
 * number, and for actions 1 and 3 also from the dialog's current data.
 */
package app.chat

import android.view.View
import com.branelor.chat.ui.MessageOptionsBottomSheetDialog

class MessageOptionsClickListener(
    private val dialog: MessageOptionsBottomSheetDialog,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                dialog.dismissSheet()
                dialog.onOptionSelected(ThreadUiState.empty)
            }

            1 -> {
                // Action 1 reports refreshing when the dialog's isTranslated flag is set, and
                // cancelled otherwise.
                if (dialog.isTranslated) {
                    dialog.dismissSheet()
                    dialog.onOptionSelected(ThreadUiState.refreshing)
                } else {
                    dialog.dismissSheet()
                    dialog.onOptionSelected(ThreadUiState.cancelled)
                }
            }

            2 -> {
                dialog.dismissSheet()
                dialog.onOptionSelected(ThreadUiState.loading)
            }

            3 -> {
                dialog.dismissSheet()
                if (dialog.message.flagDetails.isResolved) {
                    dialog.onOptionSelected(ThreadUiState.failure)
                } else {
                    dialog.onOptionSelected(ThreadUiState.success)
                }
            }
            else -> {
                // Any action number outside 0 to 3 reports idle.
                dialog.dismissSheet()
                dialog.onOptionSelected(ThreadUiState.idle)
            }
        }
    }
}
