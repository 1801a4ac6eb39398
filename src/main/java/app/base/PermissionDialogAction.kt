package app.base

import com.branelor.core.ui.PermissionDialog

class PermissionDialogAction(val dialog: PermissionDialog, val action: Int) :
    Function0<Unit> {
    override fun invoke() {
        runCallbackAndDismiss()
    }

    fun runCallbackAndDismiss() {
        // action 0 runs acceptAction and any other value runs cancelAction; the dialog is
        // dismissed after either callback.
        when (action) {
            0 -> dialog.acceptAction.invoke()
            else -> dialog.cancelAction.invoke()
        }
        dialog.dismiss()
    }

}
