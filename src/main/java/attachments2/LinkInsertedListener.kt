package attachments2

import app.base.isDriveLink
import callbacks.ItemClickHandler
import com.branelor.attachments.AttachmentsBottomSheetDialog
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.wmrhsd.R
import utils.toLink

/**
 * Takes the link typed in a link dialog into the attachments sheet: [mode] 0 any link, 1 a Google
 * Drive link (another link is refused with a message).
 */
class LinkInsertedListener(
    private val dialog: AttachmentsBottomSheetDialog,
    private val mode: Int,
) : ItemClickHandler {
    override fun onItemClick(item: Any?) {
        val link = (item as? String).toLink()
        if (link.isEmpty()) return
        val viewModel = dialog.attachmentsViewModelDialog
        if (mode == 1 && !link.isDriveLink()) {
            viewModel.showMessage(R.string.google_drive_link_invalid)
            return
        }
        viewModel.addLink(Attachment.link(link))
    }
}
