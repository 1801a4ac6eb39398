/*
 * Saves notification selections through the view model and reacts to the outcome. Success closes
 * the dialog and may show a message on the screen. Failure keeps the dialog open, shows an error
 * on it and restores the save button.
 */
package app.settings.callbacks

import com.branelor.media.settings.ui.NotificationsSettingsFragment
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.wmrhsd.R
import notifications.NotificationItem
import app.model.SelectionItem
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.isNotNullOrZero
import mathutils.orZero
import app.base.showSnackbarRes

internal suspend fun NotificationsSettingsFragment.handleNotificationsSelection(
    items: List<NotificationItem>,
    selections: List<SelectionItem>,
    dialog: SelectionBottomSheetDialog<*>
) {
    when (val result = notificationsViewModel.saveSelections(items, selections)) {
        is ResourceSuccess -> {
            // The success payload is read as a number holding a message resource id, and zero
            // means there is no message to show.
            val messageRes = (result.data as Number).toInt()
            dialog.dismiss()
            if (messageRes.isNotNullOrZero()) {
                binding.root.showSnackbarRes(messageRes)
            }
        }
        is AuthResultFailure -> {
            // The failure message appears on the dialog's own view, and a null id is passed on as
            // zero.
            val messageRes = result.data as Int?
            dialog.view?.showSnackbarRes(messageRes.orZero(), true)
            // Restores the confirm button text to the save label, with null as the second
            // argument.
            dialog.updateConfirmButton(
                getString(R.string.save),
                null
            )
        }
        else -> {}
    }
}
