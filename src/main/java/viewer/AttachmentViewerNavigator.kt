/*
 * Navigates to the attachment graph, with a Bundle holding the attachments as an array under
 * "attachments" and the index to start at under "position".
 */
package viewer

import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.wmrhsd.R

/** Opens the attachment viewer on [attachments], at [position]. */
object AttachmentViewerNavigator {
    @JvmStatic
    fun openAttachmentViewer(navController: NavController, attachments: List<Attachment>, position: Int) {
        navController.navigate(
            R.id.attachment_graph,
            bundleOf("attachments" to attachments.toTypedArray(), "position" to position)
        )
    }
}
