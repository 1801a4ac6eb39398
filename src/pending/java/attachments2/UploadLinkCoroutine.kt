package attachments2

import android.net.Uri
import com.branelor.attachments.AttachmentsBottomSheetDialog
import java.io.InputStream
import utils.picturesDirPath

fun AttachmentsBottomSheetDialog.upload(stream: InputStream, prefix: String, linkUri: Uri) {

    // The prefix travels in the upload source; name and size both come from linkUri.
    attachmentsViewModelDialog.uploadAttachment(
        stream = stream,
        picturesDir = picturesDirPath,
        uploadSource = LinkUploadSource(linkUri, prefix),
        name = getDisplayName(linkUri),
        count = getAttachmentSize(linkUri)
    )
}
