/*
 * Bridges the selection sheet's message flow to the confirm dialog, passing each collected value
 * to ShowConfirmDialogCoroutine.
 */
package app.selection.ui

import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog

internal class CollectItemsCoroutine(private val dialog: SelectionBottomSheetDialog<*>) {
    suspend operator fun invoke() {
        // messagePairFlow is a StateFlow, whose collect never completes, so this call suspends
        // until the calling coroutine is cancelled.
        dialog.viewModel.messagePairFlow.collect { result ->
            ShowConfirmDialogCoroutine(dialog).invoke(result)
        }
    }
}
