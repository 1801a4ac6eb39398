package resources

import androidx.annotation.StringRes

/** A message given by its string resource id, as the snackbar helpers take it. */
@StringRes
fun Int.toMessage(): Int = this
