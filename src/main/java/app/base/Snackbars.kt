package app.base

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/**
 * Builds the app's snackbar: coloured background, message with a leading icon, and an "OK" action
 * when a callback is given. Gives null when [view] has no parent to show it in.
 */
fun makeSnackbar(
    view: View,
    messageText: String,
    buttonCallback: View.OnClickListener?,
    @DrawableRes imageRes: Int,
    @ColorInt viewBgColor: Int,
    @ColorInt textColor: Int,
): Snackbar? {
    val snackbar = try {
        Snackbar.make(view, messageText, if (buttonCallback != null) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG)
    } catch (e: IllegalArgumentException) {
        return null
    }
    snackbar.view.setBackgroundColor(viewBgColor)
    snackbar.setTextColor(textColor)
    snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.apply {
        val icon = ContextCompat.getDrawable(context, imageRes)?.mutate()
        icon?.setTint(textColor)
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
        compoundDrawablePadding = 8.dpToPx()
    }
    if (buttonCallback != null) {
        snackbar.setActionTextColor(textColor)
        snackbar.setAction(android.R.string.ok, buttonCallback)
    }
    return snackbar
}
