package attachments2

import android.content.ContentResolver
import android.net.Uri
import com.branelor.attachments.AttachmentsBottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.FileNotFoundException
import java.io.InputStream
import com.branelor.attachments.transferToClient
import picker.PickedFile

/** The stream of [uri], or null when it cannot be opened (gone, or not readable by the app). */
fun ContentResolver.openInputStreamOrNull(uri: Uri): InputStream? = try {
    openInputStream(uri)
} catch (e: FileNotFoundException) {
    null
} catch (e: SecurityException) {
    null
}

fun AttachmentsBottomSheetDialog.copyStream(
    lifecycleScope: CoroutineScope,
    file: PickedFile
) {
    val uri = file.uri
    // Opened on the calling thread before launching; a URI that cannot be opened gives null.
    val stream = requireContext().contentResolver.openInputStreamOrNull(uri)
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
