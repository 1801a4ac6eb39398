/*
 * Handles a tap on one of the attachment sources in AttachmentsBottomSheetDialog; the action code
 * fixed at construction selects which source. Actions 0 and 1 close the sheet through closeSheet.
 * Actions 2 and 3 start pickers whose results return to the sheet under request codes 1234, 4321
 * or 3344. Action 4 and any other value open a link-entry sheet whose result goes to a
 * LinkInsertedListener.
 */
package attachments2

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import com.branelor.attachments.AttachmentsBottomSheetDialog
import com.branelor.attachments.GoogleDriveLinkBottomSheetDialog
import com.branelor.attachments.InsertLinkBottomSheetDialog
import com.branelor.attachments.closeSheet
import com.branelor.imageeditor.ImageEditorActivity

class AttachmentSourceClickListener(
    private val bottomSheetDialog: AttachmentsBottomSheetDialog,
    private val action: Int
) :
    View.OnClickListener {

    /**
     * Every branch reads the sheet's arguments or context through require*, so a click after the
     * sheet has lost its arguments or detached from its context throws IllegalStateException.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Actions 0 and 1 differ only in the flag passed to closeSheet;
                // alt_description_required defaults to true when absent.
                closeSheet(
                    bottomSheetDialog,
                    true,
                    bottomSheetDialog.requireArguments()
                        .getBoolean("alt_description_required", true)
                )
            }
            1 -> {
                closeSheet(
                    bottomSheetDialog,
                    false,
                    bottomSheetDialog.requireArguments()
                        .getBoolean("alt_description_required", true)
                )
            }
            2 -> {
                // The image editor's photo chooser answers request 1234; videos are picked when
                // the sheet was opened with showVideo.
                if (!bottomSheetDialog.requireArguments().getBoolean("showVideo")) {
                    bottomSheetDialog.startActivityForResult(
                        Intent(bottomSheetDialog.requireContext(), ImageEditorActivity::class.java),
                        1234
                    )
                    return
                }
                // Picks from external video media. The result comes back under 4321, which keeps
                // it apart from the image editor's 1234.
                val videoPath = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                )
                bottomSheetDialog.startActivityForResult(videoPath, 4321)
            }
            3 -> {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.type = "*/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                bottomSheetDialog.startActivityForResult(intent, 3344)
            }
            4 -> {
                val frag = bottomSheetDialog
                // The listener's second argument is 0 here and 1 in the default branch, giving it
                // one value per link sheet.
                val descriptionFragmentListener = LinkInsertedListener(bottomSheetDialog, 0)
                // The link sheets are shown on the dialog's parentFragmentManager, so they sit
                // beside the attachments sheet rather than inside it.
                InsertLinkBottomSheetDialog().apply {
                    onLinkInserted = descriptionFragmentListener
                }.show(frag.parentFragmentManager, "javaClass")
            }
            else -> {
                // Any action outside 0 to 4 reaches this branch.
                val frag = bottomSheetDialog
                val descriptionFragmentListener = LinkInsertedListener(bottomSheetDialog, 1)
                GoogleDriveLinkBottomSheetDialog().apply {
                    onLinkInserted = descriptionFragmentListener
                }.show(frag.parentFragmentManager, "javaClass")
            }
        }
    }

}
