/*
 * Passes a link attachment's stream to the dialog's view model for upload. The source is tagged
 * with a LinkUploadSource built from the URI and prefix.
 */
package attachments2

import android.net.Uri
import com.branelor.attachments.AttachmentsBottomSheetDialog
import java.io.InputStream
import app.base.getPicturesDirPath

fun AttachmentsBottomSheetDialog.upload(stream: InputStream, prefix: String, linkUri: Uri) {

    // count takes the attachment size looked up for linkUri.
    attachmentsViewModelDialog.uploadAttachment(
        stream = stream,
        picturesDir = getPicturesDirPath(),
        uploadSource = LinkUploadSource(linkUri, prefix),
        name = getDisplayName(linkUri),
        count = getAttachmentSize(linkUri)
    )
}
