package uploads

/** A file picked for the message being written, waiting to be sent with it. */
data class AttachmentModel(
    val uri: String,
    val fileName: String,
    val mimeType: String,
    val size: Long,
    val localPath: String?,
)
