package attachments2

import android.net.Uri

/** A file the user picked (a document or a gallery image), read from [uri] and named [name]. */
data class UploadSource(val uri: Uri, val name: String)

/** A picked media file (a video) at [uri]; [prefix] is the name its upload is given before the file's own. */
data class LinkUploadSource(val uri: Uri, val prefix: String)
