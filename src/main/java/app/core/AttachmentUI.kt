package app.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A file of a message as the conversation shows it. */
@Parcelize
data class AttachmentUI(
    val id: String = "",
    val originalFileName: String = "",
    val publicUrl: String = "",
    val mimeType: String = "",
    val createdAt: String = "",
    val isFlagged: Boolean = false,
) : Parcelable {
    val fileName: String get() = originalFileName
}
