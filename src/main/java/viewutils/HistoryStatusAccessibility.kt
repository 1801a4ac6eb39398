package viewutils

import android.view.View
import android.widget.ImageView
import androidx.annotation.StringRes

/** Gives a history row's status icon the status text as its spoken description, and the row too. */
fun setHistoryStatusAccessibilityText(root: View, @StringRes status: Int, icon: ImageView) {
    val text = root.context.getString(status)
    icon.contentDescription = text
    root.contentDescription = text
}
