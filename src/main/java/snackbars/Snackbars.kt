package snackbars

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * A long snackbar with a [primaryMessage] and, on a second line, a [secondaryMessage], in
 * [textColor] on [backgroundColor]; null when [view] has no parent to show it in.
 */
fun snackbar(
    view: View,
    primaryMessage: String,
    textColor: Int,
    backgroundColor: Int,
    secondaryMessage: String? = null,
): Snackbar? {
    if (view.parent == null && view.rootView === view && view.windowToken == null) return null
    val text = if (secondaryMessage.isNullOrEmpty()) primaryMessage else "$primaryMessage\n$secondaryMessage"
    val bar = try {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG)
    } catch (e: IllegalArgumentException) {
        return null
    }
    return bar
        .setTextColor(textColor)
        .setBackgroundTint(backgroundColor)
        .setTextMaxLines(3)
}
