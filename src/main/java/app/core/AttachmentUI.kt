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

    val name: String get() = originalFileName

    /** How the conversation shows the file: an image, a recording, else a document row. */
    val type: MessageAttachmentType
        get() = when {
            mimeType.startsWith("image/") -> MessageAttachmentType.IMAGE
            mimeType.startsWith("audio/") -> MessageAttachmentType.AUDIO
            else -> MessageAttachmentType.DOCUMENT
        }
}

/** The kinds of a message's file, in the chat service's order (the attachment rows' view types follow it). */
enum class MessageAttachmentType { UNSPECIFIED, DOCUMENT, IMAGE, AUDIO }
