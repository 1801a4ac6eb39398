/*
 * Handles a text dialog button. Action 0 runs the dialog's accept hook and then dismisses it. Any
 * other action value only dismisses it.
 */
package app.selection.ui

import android.view.View
import com.branelor.selectionbottomdialog.BottomSheetTextDialog

internal class DialogButtonClickListener(private val dialog: BottomSheetTextDialog, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // The hook runs before dismiss, so it still sees the dialog attached.
                dialog.onAcceptDialogAction()
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
            }
        }
    }
}
