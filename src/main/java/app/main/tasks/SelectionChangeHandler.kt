/*
 * Bridges the sheet's selection callback to applySelectionsCoroutine, passing on the old and new
 * lists with the flag and dialog captured at creation.
 */
package app.main.tasks

import androidx.lifecycle.lifecycleScope
import com.branelor.app.main.activity.MainActivity
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import notifications.NotificationItem

class SelectionChangeHandler(
    private val activity: MainActivity,
    private val isAnySelected: Ref.BooleanRef,
    private val bottomSheetDialog: SelectionBottomSheetDialog<*>
) : Function2<List<NotificationItem>, List<NotificationItem>, Unit> {
    override fun invoke(oldList: List<NotificationItem>, newList: List<NotificationItem>) {
        // The callback returns at once; the update runs in the lifecycle scope and is cancelled
        // when the activity is destroyed.
        activity.lifecycleScope.launch {
            activity.applySelectionsCoroutine(
                oldList,
                newList,
                isAnySelected,
                bottomSheetDialog
            )
        }
    }
}
