/*
 * Handles a tap on a submission history item by expanding or collapsing its attachment list and
 * flipping the expand indicator together. Every klass value takes the same path.
 */
package app.submit.ui

import android.view.View
import com.branelor.attachments.expandable.list.ExpandableAttachmentList

class SubmissionHistoryClickListener(
    val holder: AttachmentViewHolder,
    val klass: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (klass) {
            0 -> {
                with(holder.binding) {
                    // The list and the indicator are toggled in the same call so the indicator
                    // keeps matching the list; toggling only one would let them drift apart.
                    ExpandableAttachmentList.toggleExpanded(etlAttachments)
                    expandIndicator.toggle()
                }
            }
        
            else -> {
                with(holder.binding) {
                    ExpandableAttachmentList.toggleExpanded(etlAttachments)
                    expandIndicator.toggle()
                }
            }
        
        }
    }
}
