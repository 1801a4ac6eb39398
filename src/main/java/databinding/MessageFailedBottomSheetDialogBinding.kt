/*
 * Holds the two actions of the failed-message sheet, found by id in the inflated root. It extends
 * no binding base class and is made only through inflate, which attaches the view to the parent
 * only when asked and a parent is given.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.branelor.wmrhsd.R

/** Binding of message_failed_bottom_sheet_dialog (what to do with a message that was not sent). */
class MessageFailedBottomSheetDialogBinding private constructor(val root: View) {
    val resendOff: View = root.findViewById(R.id.resendOff)
    val delete: View = root.findViewById(R.id.delete)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            MessageFailedBottomSheetDialogBinding(inflater.inflate(R.layout.message_failed_bottom_sheet_dialog, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
