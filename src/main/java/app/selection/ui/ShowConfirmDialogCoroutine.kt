/*
 * Turns one message value from the view model into a text dialog on the selection sheet. It reads
 * the value with getContentIfNotHandled and keeps pairs whose title id passes
 * BooleanUtils.isNotNullOrZero. It then resolves the title, message and accept text, and packs
 * them into the dialog's arguments Bundle under fixed keys.
 */
package app.selection.ui

import android.os.Bundle
import com.branelor.selectionbottomdialog.BottomSheetTextDialog
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.wmrhsd.R
import mathutils.BooleanUtils
import mathutils.FlagValue

internal class ShowConfirmDialogCoroutine(private val dialog: SelectionBottomSheetDialog<*>) {
    operator fun invoke(result: FlagValue<Pair<Int, Int>?>) {
        result.getContentIfNotHandled()?.let { pair ->
            pair.takeIf { BooleanUtils.isNotNullOrZero(it.first) }?.let { confirm ->
                val manager = dialog.childFragmentManager
                // confirm.first is the title id and confirm.second is the message id.
                val title = dialog.requireContext().getString(confirm.first)
                val message = dialog.requireContext().getString(confirm.second)
                val acceptButtonText = dialog.requireContext().getString(R.string.save)
                // The cancel text is always empty, so the cancel_button argument is null.
                val cancelButtonText = ""
                // This lambda closes the selection sheet, not the text dialog.
                // DialogButtonClickListener with action 0 runs it and then dismisses the text
                // dialog, so accepting closes both.
                val onAcceptDialogAction: () -> Unit = { dialog.dismiss() }
                val textDialog = BottomSheetTextDialog()
                val bundle = Bundle()
                bundle.putString("title", title)
                bundle.putString("message", message)
                // Empty button texts are stored as null
                bundle.putString("cancel_button", cancelButtonText.takeIf { it.isNotEmpty() })
                bundle.putString("accept_text", acceptButtonText.takeIf { it.isNotEmpty() })
                textDialog.arguments = bundle
                textDialog.onAcceptDialogAction = onAcceptDialogAction
                // The dialog is shown on the sheet's child fragment manager, so it is tied to the
                // sheet. Its tag is the literal string "javaClass".
                textDialog.show(manager, "javaClass")
            }
        }
    }
}
