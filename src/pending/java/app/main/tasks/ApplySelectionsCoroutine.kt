package app.main.tasks

import com.branelor.app.main.activity.MainActivity
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.wmrhsd.R
import core.AuthResultFailure
import core.ResourceSuccess
import core.isNotNullOrZero
import extensions.showSnackbarRes
import kotlin.jvm.internal.Ref
import notifications.NotificationItem

/**
 * The dialog is dismissed only on success. On an auth failure it stays open with its confirm
 * button reset. Other result types leave it untouched.
 */
suspend fun MainActivity.applySelectionsCoroutine(
    oldList: List<NotificationItem>,
    newList: List<NotificationItem>,
    isAnySelected: Ref.BooleanRef,
    bottomSheetDialog: SelectionBottomSheetDialog
) {
    val mainViewModel = this.mainViewModel
    val result = mainViewModel.updateSubscriptions(oldList, newList, isAnySelected.element)
    if (result is ResourceSuccess) {
        val message: Int = result.data
        bottomSheetDialog.dismiss()
        // The result carries a string resource to show, or zero for none
        if (message.isNotNullOrZero())
            this@applySelectionsCoroutine.binding.root.showSnackbarRes(message)
    }
    if (result is AuthResultFailure) {
        val message = result.data
        // The dialog stays open so the user can retry. The button text returns to Save, and the
        // failure message is passed along with it.
        bottomSheetDialog.updateConfirmButton(getString(R.string.save), message)
    }
}
