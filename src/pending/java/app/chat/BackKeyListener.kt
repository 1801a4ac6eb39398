/*
 * Decides, per dialog mode, whether a key event closes the bottom sheet. Returning true consumes
 * the event; returning false leaves it to the dialog's own handling.
 */
package app.chat

import android.content.DialogInterface
import android.view.KeyEvent
import com.branelor.chat.ui.RecordAudioMessageFragment
import com.branelor.chat.ui.RemoveMessageFlagBottomSheetDialog
import com.branelor.materials.documents.ui.DocumentsBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BackKeyListener(
    private val fragment: BottomSheetDialogFragment,
    private val mode: Int
) : DialogInterface.OnKeyListener {

    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        var handled = true
        when (mode) {
            0 -> {
                val recordFragment = fragment as RecordAudioMessageFragment
                // Mode 0 dismisses on any back-key event, with no check of the key action.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    recordFragment.dismissSheet()
                } else {
                    handled = false
                }
            }
            1 -> {
                val removeFragment = fragment as RemoveMessageFlagBottomSheetDialog
                // Mode 1 and the fallback mode wait for the back key's release, ACTION_UP, before
                // dismissing.
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                    event!!.action == KeyEvent.ACTION_UP) {
                    removeFragment.dismissSheet()
                    // After dismissing, posts FlagRemovalResult.Dismissed to toastLive so the view
                    // model's observers learn the sheet was closed.
                    removeFragment.viewModel.toastLive.value = FlagRemovalResult.Dismissed
                } else {
                    handled = false
                }
            }
            else -> {
                // Any mode other than 0 and 1 expects a DocumentsBottomSheetDialog, and the cast
                // fails otherwise.
                val docsFragment = fragment as DocumentsBottomSheetDialog
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                    event!!.action == KeyEvent.ACTION_UP) {
                    docsFragment.dismissSheet()
                } else {
                    handled = false
                }
            }
        }
        return handled
    }
}
