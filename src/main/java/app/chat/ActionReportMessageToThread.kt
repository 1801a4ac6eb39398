/*
 * Navigation action back from the report screen to the thread screen. getArguments writes the
 * possibly null thread under "thread" and reportSuccess, which is always true, under
 * "report_success". equals and hashCode both use these two values.
 */
package app.chat

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.chat.ui.models.ThreadUI
import com.branelor.wmrhsd.R
import java.io.Serializable

class ActionReportMessageToThread(
    val thread: ThreadUI?
) : NavDirections {
    override fun getActionId(): Int = R.id.action_report_message_fragment_to_messagesThreadFragment

    val reportSuccess = true

    @Suppress("UNCHECKED_CAST")
    override fun getArguments(): Bundle
        {
            val result = Bundle()
            // A null thread is still stored under "thread", so the reader finds the key and
            // returns null. If ThreadUI is neither Parcelable nor Serializable, no "thread" entry
            // is written and no exception is raised.
            if (Parcelable::class.java.isAssignableFrom(ThreadUI::class.java)) {
                result.putParcelable("thread", thread as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(ThreadUI::class.java)) {
                result.putSerializable("thread", thread as Serializable?)
            }
            result.putBoolean("report_success", reportSuccess)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ActionReportMessageToThread) {
            return false
        }
        if (thread != other.thread) {
            return false
        }
        return reportSuccess == other.reportSuccess
    }

    override fun hashCode(): Int {
        // Example: a null thread gives 0 * 31 + 1 = 1.
        val result = (thread?.hashCode() ?: 0) * 31
        return result + (if (reportSuccess) 1 else 0)
    }

    override fun toString(): String =
        "ActionReportMessageFragmentToMessagesThreadFragment(thread=" + thread + ", reportSuccess=" + reportSuccess + ")"
}
