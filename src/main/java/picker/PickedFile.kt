package picker

import android.net.Uri

/** A file chosen in a picker, to be copied from [uri]. */
data class PickedFile(val uri: Uri)
