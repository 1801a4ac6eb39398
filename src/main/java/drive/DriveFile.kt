package drive

/** A Google Drive file, by its Drive id. */
data class DriveFile(val fileId: String)
