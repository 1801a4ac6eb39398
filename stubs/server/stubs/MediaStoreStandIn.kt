// Device stand-in: the device's media library (MediaStore), whose images the image editor lists and
// whose files the attachments picker reads. It serves the files that its caller puts in [photos] (newest first
// by DATE_ADDED), with their sizes and types, as a ContentProvider registered for "media".
package stubs

import android.content.ContentProvider
import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File

class MediaStoreStandIn : ContentProvider() {

    /** One file of the library: its file, type, when it was added (seconds) and the size it reports. */
    data class Photo(val file: File, val mimeType: String, val dateAdded: Long, val size: Long = file.length())

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
        val id = uri.lastPathSegment?.toLongOrNull()
        if (id != null && id in photos.indices.map { it.toLong() + 1 }) {
            val photo = photos[(id - 1).toInt()]
            return MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(photo.file.name, photo.size)) }
        }
        val newestFirst = sortOrder?.contains("DESC") == true
        val rows = photos.mapIndexed { index, photo -> index + 1L to photo }
            .sortedBy { (_, photo) -> if (newestFirst) -photo.dateAdded else photo.dateAdded }
        return MatrixCursor(arrayOf(MediaStore.Images.Media._ID)).apply { rows.forEach { addRow(arrayOf(it.first)) } }
    }

    override fun getType(uri: Uri): String? = photoOf(uri)?.mimeType

    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {
        val photo = photoOf(uri) ?: return null
        return AssetFileDescriptor(ParcelFileDescriptor.open(photo.file, ParcelFileDescriptor.MODE_READ_ONLY), 0, photo.size)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? =
        photoOf(uri)?.let { ParcelFileDescriptor.open(it.file, ParcelFileDescriptor.MODE_READ_ONLY) }

    private fun photoOf(uri: Uri): Photo? = uri.lastPathSegment?.toIntOrNull()?.let { photos.getOrNull(it - 1) }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int = 0

    companion object {
        /** The library's photos; a photo's id is its place in this list, from 1. */
        val photos = mutableListOf<Photo>()
    }
}
