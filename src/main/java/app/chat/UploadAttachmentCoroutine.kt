/*
 * Reads a picked file's display name and size through the content resolver. It then passes them,
 * the open stream and an output directory to AttachmentUploader. The name comes from the
 * provider's display name column, or otherwise from the uri path.
 */
package app.chat

import android.database.Cursor
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.branelor.chat.ui.MessagesThreadFragment
import kotlinx.coroutines.launch
import java.io.File
import java.io.InputStream

class UploadAttachmentCoroutine(

    private val fragment: MessagesThreadFragment,
    private val stream: InputStream,
    private val uri: Uri
) {

    suspend fun invokeSuspend() {
        val model = fragment.viewModel
        val outputDirPath: String = getOutputDirPath(fragment)
        val query: Cursor? = fragment.requireContext().getContentResolver()
            .query(
                uri, null as Array<String?>?, null as String?,
                null as Array<String?>?, null as String?
            )
        var fileName: String? = null

        // Display name as reported by the content provider; the cursor is closed afterwards
        query?.use { cursor ->
            val nameIndex = cursor.getColumnIndex("_display_name")
            cursor.moveToFirst()
            fileName = cursor.getString(nameIndex)
        }

        // Fall back to the last path segment of the uri
        val displayName: String = fileName ?: File(uri.path ?: "").name

        val descriptor = fragment.requireContext().getContentResolver().openAssetFileDescriptor(uri, "r")
        // The descriptor is opened only to read its length and is closed at once. If no descriptor
        // is returned, the size is 0.
        val fileSize = descriptor?.length ?: 0L
        descriptor?.close()
        // The work runs in viewModelScope, so it is cancelled when the view model is cleared, not
        // when this call returns.
        model.viewModelScope
            .launch {
                AttachmentUploader(model, displayName, fileSize, stream, outputDirPath)
            }
    }
}
