/*
 * Wraps the inflated message options sheet and looks up its five option views by id once. It has a
 * private constructor, so it is created only through inflate, and it keeps no state beyond the
 * root and those views.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.branelor.wmrhsd.R

/** Binding of message_options_bottom_sheet_dialog (what one can do with a message). */
class MessageOptionsBottomSheetDialogBinding private constructor(val root: View) {
    val btnLoadingOption: View = root.findViewById(R.id.btnLoadingOption)
    val languageOnOff: TextView = root.findViewById(R.id.languageOnOff)
    val btnReportMessage: View = root.findViewById(R.id.btnReportMessage)
    val btnReportMessageDisabled: View = root.findViewById(R.id.btnReportMessageDisabled)
    val btnRemoveFlag: View = root.findViewById(R.id.btnRemoveFlag)

    companion object {
        // Inflates with attachToRoot false so a non-null parent only supplies layout params, then
        // adds the view to the parent when attachToParent is true.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            MessageOptionsBottomSheetDialogBinding(inflater.inflate(R.layout.message_options_bottom_sheet_dialog, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
