package textutils

import android.widget.TextView

/** Text shown in place of an empty value. */
object TextViewUtils {
    /** Shows [text] in [view], or [hint] when there is no text. */
    @JvmStatic
    fun setTextOrHint(view: TextView, hint: String, text: String) {
        view.text = text.ifEmpty { hint }
    }
}
