package app.chat

import androidx.fragment.app.FragmentManager
import app.binding.SelectWardClassLambda
import com.branelor.classes.menu.SelectClassBottomSheet
import com.branelor.classes.menu.wards.SelectWardBottomSheet

/* Shared helpers: JSON serialization of connectivity and user models, notification snackbars, permission dialogs and class or ward selection sheets. */
class ViewHelper(var kind: Int) {

    fun showSelectSheet(manager: FragmentManager, listener: SelectWardClassLambda) {
        // Only kind 16 opens the class sheet; every other kind opens the ward sheet.
        when (kind) {
            16 -> SelectClassBottomSheet().apply {
                onSelectClassListener = listener
            }.show(manager, SelectClassBottomSheet::class.simpleName)
            else -> SelectWardBottomSheet().apply {
                onSelectWardListener = listener
            }.show(manager, SelectWardBottomSheet::class.simpleName)
        }
    }

    constructor(kind: Int, flag: Boolean) : this(kind)

    /**
     * Kinds outside 1..29 become 0, so toJson then treats the model as a ConnectivityModel;
     * variant itself is not kept.
     */
    constructor(kind: Int, variant: Int) : this(if (kind in 1..29) kind else 0)

}