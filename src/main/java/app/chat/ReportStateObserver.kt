/*
 * Binds report screen state to its views, with i choosing what p1 holds. 0 is a loading flag that
 * relabels submit. 1 is a flag result that opens the thread or shows an error. Anything else is a
 * Boolean that enables or disables submit.
 */
package app.chat

import com.branelor.chat.ui.ReportMessageFragment
import com.branelor.chat.ui.models.ThreadUI
import com.branelor.wmrhsd.R
import app.base.showSnackbar
import databinding.ReportMessageBinding

class ReportStateObserver(
    private val fragment: ReportMessageFragment,
    private val i: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when(i) {
            // p1 must be a non-null Boolean here, or the cast throws.
            0 -> updateSubmitState(p1 as Boolean)
            1 -> with(fragment) {
                val state = p1 as FlagMessageState
                // On success, the thread from the screen's arguments is passed to the navigation
                // action, and it may be null.
                if (state is FlagMessageSuccess) {
                    val thread: ThreadUI? = (argsLazy.value as ReportMessageFragmentArgs).thread
                    getThreadViewModel().navigate(ActionReportMessageToThread(thread))
                } else if (state == FlagRemovalResult) {
                    val root = (binding as ReportMessageBinding).root
                    showSnackbar(root, getString(R.string.flag_message_error), true)
                }
            }
            else -> (fragment.binding as ReportMessageBinding).submitButton.isEnabled = p1 as Boolean
        }
    }

    /**
     * True shows the in-progress label and false restores the normal submit label. The button's
     * enabled state is left unchanged.
     */
    private fun updateSubmitState(enableButton: Boolean) = if (enableButton) {
        (fragment.binding as ReportMessageBinding).submitButton.setText(fragment.getString(R.string.submitting_report))
    } else {
        (fragment.binding as ReportMessageBinding).submitButton.setText(fragment.getString(R.string.submit_report))
    }
}
