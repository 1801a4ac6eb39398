package gallery

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An image chosen in the image editor, handed back to the attachments picker in the "images" extra. */
@Parcelize
data class GalleryImage(val uri: Uri) : Parcelable
