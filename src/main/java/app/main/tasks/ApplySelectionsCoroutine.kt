package app.main.tasks

import com.branelor.app.main.activity.MainActivity
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.wmrhsd.R
import f8.NotificationGroup
import mathutils.ResourceError
import mathutils.ResourceSuccess
import mathutils.isNotNullOrZero
import app.base.showSnackbarRes
import kotlin.jvm.internal.Ref
import notifications.NotificationItem

/**
 * The dialog is dismissed only on success. On a failure (ResourceError) it stays open with its confirm
 * button reset. Other result types leave it untouched.
 */
suspend fun MainActivity.applySelectionsCoroutine(
    oldList: List<NotificationItem>,
    newList: List<NotificationItem>,
    isAnySelected: Ref.BooleanRef,
    bottomSheetDialog: SelectionBottomSheetDialog<*>
) {
    val mainViewModel = this.mainViewModel
    val result = mainViewModel.updateSubscriptions(oldList.map { it.toGroup() }, newList.map { it.toGroup() }, isAnySelected.element)
    if (result is ResourceSuccess) {
        val message = result.data as Int
        bottomSheetDialog.dismiss()
        // The result carries a string resource to show, or zero for none
        if (message.isNotNullOrZero())
            this@applySelectionsCoroutine.binding.root.showSnackbarRes(message)
    }
    if (result is ResourceError) {
        val message = result.data
        // The dialog stays open so the user can retry. The button text returns to Save, and the
        // failure message is passed along with it.
        bottomSheetDialog.updateConfirmButton(getString(R.string.save), message)
    }
}

/** A chosen item of the sheet as the notification group it stands for (chosen = subscribed). */
private fun NotificationItem.toGroup() = NotificationGroup(name, id, categoryId, isSelected)
