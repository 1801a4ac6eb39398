/*
 * Handles clicks on the submit screen: kinds 0 and 1 reset the attachment list, and any other kind
 * opens the attachments sheet seeded with the view model's existing entries.
 */
package app.submit.ui

import android.view.View
import app.chat.AppFactory
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.submit.assignment.SubmitAssignmentFragment
import links.LinkAttachment

class SubmitClickListener(val fragment: SubmitAssignmentFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.resetAttachmentList()
            1 -> fragment.resetAttachmentList()
            else -> {
                val parentFragmentManager = fragment.parentFragmentManager
                val viewModel = fragment.viewModel
                // Type 2 entries are files, type 1 entries are links
                val files = viewModel.teachers.value?.filter { it.type == 2 } ?: emptyList()
                val attachments = files.map {
                    // Files become Attachment objects that use the URL for both the second and
                    // third fields and keep their upload flag; links keep only their URL.
                    Attachment(it.id, it.url, it.url, it.name, it.typeName, isUploaded = it.isUploaded)
                }
                val linkEntries = viewModel.teachers.value?.filter { it.type == 1 } ?: emptyList()
                val links = linkEntries.map { LinkAttachment(it.url) }
                // When the teachers value is null, both lists are empty. Sheet results come back
                // through SubmitAssignmentCallback kind 0 for a file and kind 1 for a link, and
                // both append to the view model's list.
                AppFactory.showAttachmentsSheet(
                    parentFragmentManager,
                    ArrayList(attachments),
                    ArrayList(links),
                    "assignments",
                    SubmitAssignmentCallback(fragment, 0),
                    SubmitAssignmentCallback(fragment, 1),
                    0
                )
            }
        }
    }
}
