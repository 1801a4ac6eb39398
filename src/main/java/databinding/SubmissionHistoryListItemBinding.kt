/*
 * Fills one history row from a SubmissionHistoryUI. Assigning the item rebinds at once, and
 * bindViews writes the formatted date, the text (hidden when empty) and the attachments, showing
 * the expand toggle only when there are attachments. The late mark is always hidden. Dates are
 * read as UTC and shown in the device's locale; text that does not parse is shown raw.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.branelor.attachments.expandable.list.ExpandableAttachmentList
import com.branelor.wmrhsd.R
import submission.SubmissionHistoryUI
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Binding of submission_history_list_item.xml: one history entry with its date ("<date> at
 * <time>"), its text, status, late mark and the attachments of that version (expandable).
 */
class SubmissionHistoryListItemBinding(root: View) : RoomsBinding(null, root) {
    val container: View = root.findViewById(R.id.container)
    val actionButton: View = root.findViewById(R.id.actionButton)
    val lateIndicator: View = root.findViewById(R.id.lateIndicator)
    val statusIcon: ImageView = root.findViewById(R.id.statusIcon)
    val statusText: TextView = root.findViewById(R.id.statusText)
    val etlAttachments: ExpandableAttachmentList = root.findViewById(R.id.etlAttachments)
    val expandIndicator: CompoundButton = root.findViewById(R.id.expandIndicator)
    private val dateText: TextView = root.findViewById(R.id.dateText)
    private val contentText: TextView = root.findViewById(R.id.contentText)

    var submissionHistory: SubmissionHistoryUI? = null
        set(value) {
            field = value
            invalidateAll()
            // Runs the pending bind immediately, so a reused row shows its new item before it is
            // drawn rather than on a later frame.
            executePendingBindings()
        }

    override fun bindViews() {
        // With no item, the views keep whatever they showed before.
        val item = submissionHistory ?: return
        dateText.text = formatDate(item.submittedAt)
        contentText.text = item.content.content
        contentText.isVisible = item.content.content.isNotEmpty()
        etlAttachments.setAttachments(item.content.attachments)
        expandIndicator.isVisible = item.content.attachments.isNotEmpty()
        lateIndicator.isVisible = false
    }

    /** "2024-03-01T10:00:00.000000Z" → "Mar 1, 2024 at 10:00 AM" in the device's zone; other text as is. */
    private fun formatDate(value: String): String {
        // SimpleDateFormat reads S as a count of milliseconds, so a six-digit fraction would be
        // taken as up to 999999 ms. The regex below first cuts it to three digits, for example
        // ".123456Z" to ".123Z".
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return try {
            val date = parser.parse(value.replace(Regex("(\\.\\d{3})\\d{3}Z$"), "$1Z")) ?: return value
            val day = SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(date)
            val time = SimpleDateFormat("h:mm a", Locale.getDefault()).format(date)
            root.context.getString(R.string.history_date_at, day, time)
        } catch (e: ParseException) {
            // Text off the pattern, for example "2024-03-01T10:00:00Z" with no fraction, throws
            // ParseException and is shown unchanged.
            value
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SubmissionHistoryListItemBinding(inflater.inflate(R.layout.submission_history_list_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

/** The same row under the name the row's view holder uses. */
typealias ItemSubmissionHistoryBinding = SubmissionHistoryListItemBinding
