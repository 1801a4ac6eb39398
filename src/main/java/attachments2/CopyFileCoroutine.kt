package attachments2

import android.content.ContentResolver
import com.branelor.attachments.AttachmentsBottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.FileNotFoundException
import com.branelor.attachments.transferToClient
import picker.PickedFile

fun AttachmentsBottomSheetDialog.copyStream(
    lifecycleScope: CoroutineScope,
    file: PickedFile
) {
    val uri = file.uri
    // Opened on the calling thread before launching; openInputStream can return null or throw if
    // the URI cannot be opened.
    val stream = try {
        requireContext().contentResolver.openInputStream(uri)
    } catch (e: FileNotFoundException) {
        null
    } catch (e: SecurityException) {
        null
    }
    // File URIs take their name from the last path segment; other schemes are resolved through
    // getDisplayName.
    val name = if (uri.scheme == ContentResolver.SCHEME_FILE) {
        uri.lastPathSegment.orEmpty()
    } else {
        getDisplayName(uri)
    }

    lifecycleScope.launch(Dispatchers.Main) {
        transferToClient(stream, file, name, uri)
    }
}
