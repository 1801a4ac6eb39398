package attachmentmodels

/**
 * The kinds of attachment the app tells apart. The order matters: the attachment viewer opens the
 * first five in a document viewer and shows IMAGE inline, and the picker counts IMAGE, LINK and
 * VIDEO apart from the documents.
 */
enum class AttachmentType(val extensions: List<String>, private val mimeTypes: List<String>) {
    PDF(listOf("pdf"), listOf("application/pdf")),
    WORD(
        listOf("doc", "docx", "odt", "rtf"),
        listOf("application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml", "application/vnd.oasis.opendocument.text", "application/rtf")
    ),
    POWERPOINT(
        listOf("ppt", "pptx", "odp"),
        listOf("application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml", "application/vnd.oasis.opendocument.presentation")
    ),
    EXCEL(
        listOf("xls", "xlsx", "ods", "csv"),
        listOf("application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml", "application/vnd.oasis.opendocument.spreadsheet", "text/csv")
    ),
    TEXT(listOf("txt"), listOf("text/plain")),
    IMAGE(listOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"), listOf("image/")),
    PHOTO(emptyList(), emptyList()),
    LINK(emptyList(), listOf("LINK")),
    VIDEO(
        listOf("mp4", "m4v", "mov", "3gp", "webm", "mkv", "avi", "mpg", "mpeg", "wmv", "flv"),
        listOf("video/")
    ),
    AUDIO(listOf("mp3", "aac", "wav", "ogg", "m4a", "flac", "wma"), listOf("audio/")),
    FOLDER(emptyList(), listOf("application/vnd.google-apps.folder", "inode/directory")),
    UNDEFINED(emptyList(), emptyList());

    /** True when [mimeType] is one of this kind's types (a prefix ending in "/" covers its family). */
    fun matches(mimeType: String?): Boolean =
        mimeType != null && mimeTypes.any { if (it.endsWith("/")) mimeType.startsWith(it) else mimeType.startsWith(it, ignoreCase = true) }

    /** This kind's file types: each extension with its MIME type (a family prefix gets the extension). */
    val types: List<FileTypeEntry>
        get() = extensions.map { ext -> FileTypeEntry(ext, mimeTypes.firstOrNull()?.let { if (it.endsWith("/")) it + ext else it } ?: DEFAULT_MIME_TYPE) }

    /** The types a file of this kind is sent as; a file of no known kind goes as plain bytes. */
    val primaryTypes: List<FileTypeEntry>
        get() = if (this == UNDEFINED) listOf(FileTypeEntry("", DEFAULT_MIME_TYPE)) else types

    /** An extension and its MIME type. */
    data class FileTypeEntry(val extension: String, val mimeType: String)

    /** True when [extension] is one of this kind's file extensions. */
    fun supports(extension: String?): Boolean = extension != null && extensions.contains(extension.lowercase())

    companion object {
        const val DEFAULT_MIME_TYPE = "application/octet-stream"

        @JvmStatic
        fun fromExtension(extension: String?): AttachmentType =
            values().firstOrNull { it.supports(extension) } ?: UNDEFINED

        @JvmStatic
        fun fromMimeType(mimeType: String?): AttachmentType = fileTypeOf(mimeType)

        @JvmStatic
        fun fileTypeOf(mimeType: String?): AttachmentType =
            values().firstOrNull { it.matches(mimeType) } ?: UNDEFINED
    }
}
