/*
 * Uploads a picked file's stream through the dialog's view model. The file is named by its URI's
 * display name.
 */
package attachments2

import android.net.Uri
import com.branelor.attachments.AttachmentsBottomSheetDialog
import java.io.InputStream
import app.base.getPicturesDirPath

fun AttachmentsBottomSheetDialog.upload(stream: InputStream, uri: Uri) {

    // count is fixed at 0L here, whereas the link upload passes getAttachmentSize.
    attachmentsViewModelDialog.uploadAttachment(
        stream = stream,
        picturesDir = getPicturesDirPath(),
        uploadSource = UploadSource(uri, getDisplayName(uri)),
        name = getDisplayName(uri),
        count = 0L
    )
}
