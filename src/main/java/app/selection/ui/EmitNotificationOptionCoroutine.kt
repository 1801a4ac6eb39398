/*
 * Emits the "save with nothing" warning, which confirmSelection uses when a saving sheet has
 * nothing ticked.
 */
package app.selection.ui

import com.branelor.wmrhsd.R
import mathutils.FlagValue

internal class EmitNotificationOptionCoroutine(private val viewModel: SelectionViewModel) {
    suspend operator fun invoke() {
        // The pair holds string ids for the title and then the message, in the order
        // ShowConfirmDialogCoroutine reads them.
        viewModel.messagePairFlow.emit(
            FlagValue(
                Pair(R.string.save_with_nothing, R.string.you_wont_receive_notifications),
                false
            )
        )
    }
}
