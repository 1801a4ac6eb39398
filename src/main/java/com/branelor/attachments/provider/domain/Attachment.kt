package com.branelor.attachments.provider.domain

import android.os.Parcelable
import attachmentmodels.AttachmentType
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * One attachment of a post, assignment, form answer or chat message: a file uploaded through
 * `v1/{section}/attachments` (the server gives its presigned upload URL and its public URL), a
 * Drive file or a link ("LINK" as its type).
 */
@Parcelize
data class Attachment(
    val id: String = "",
    val presignedUrl: String? = null,
    val public_url: String = "",
    val fileName: String = "",
    val mime_type: String = "",
    val alt_text: String? = null,
    val isFlagged: Boolean = false,
    val size_bytes: Long = 0L,
    val attachment_display_name: String? = null,
    val drive_file_id: String? = null,
    val isUploaded: Boolean = true,
    var state: Int = 0,
) : Parcelable {

    /** The form of the upload response mapper (AppFactory.toAttachment). */
    constructor(id: String, url: String, public_url: String, fileName: String, mimeType: String, isFlagged: Boolean) :
        this(id = id, presignedUrl = url, public_url = public_url, fileName = fileName, mime_type = mimeType, isFlagged = isFlagged)

    /** The form of a file recorded locally for a form answer, before it is uploaded. */
    constructor(
        attachment_display_name: String,
        attachment_name: String,
        mime_type: String,
        drive_file_id: String? = null,
        is_uploaded: Boolean,
        size_bytes: Long,
    ) : this(
        fileName = attachment_name,
        mime_type = mime_type,
        size_bytes = size_bytes,
        attachment_display_name = attachment_display_name,
        drive_file_id = drive_file_id,
        isUploaded = is_uploaded,
    )

    /** Where the attachment is read from: its public URL, else the upload URL. */
    @IgnoredOnParcel
    val url: String get() = public_url.ifEmpty { presignedUrl.orEmpty() }

    val name: String get() = fileName

    /** The id the attachments service gave the file. */
    val remoteId: String get() = id

    val title: String get() = attachment_display_name?.takeIf { it.isNotEmpty() } ?: fileName

    /** Read aloud for the attachment: its alt text, else its name. */
    val description: String get() = alt_text?.takeIf { it.isNotEmpty() } ?: title

    val mimeType: String get() = mime_type

    /** The Drive file's id, "" when it is none. */
    val driveId: String get() = drive_file_id.orEmpty()

    /** Where the file is: 1 on Drive, else 0. */
    val sourceType: Int get() = if (drive_file_id.isNullOrEmpty()) 0 else 1

    val typeName: String get() = mime_type

    val type: AttachmentType get() = AttachmentType.fileTypeOf(mime_type)

    companion object {
        /** A link attachment: the URL in every slot and "LINK" as its type. */
        @JvmStatic
        fun link(url: String): Attachment = Attachment(url, url, url, url, AttachmentType.LINK.name)
    }
}
