/*
 * Catches finger-up touches on text, turns the touch point into a character offset, and passes the
 * URL of the link there to a callback.
 */
package textmethods

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/** Links in a text: a tapped link goes to [onLinkClick] instead of opening on its own. */
class ClickableMovementMethod : LinkMovementMethod() {
    /**
     * The default does nothing, so until it is set a tapped link is consumed with no effect.
     */
    var onLinkClick: (String) -> Unit = {}

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val layout = widget.layout
            // Touch coordinates become layout coordinates by removing the padding and adding the
            // scroll.
            val line = layout.getLineForVertical(event.y.toInt() - widget.totalPaddingTop + widget.scrollY)
            val offset = layout.getOffsetForHorizontal(line, event.x - widget.totalPaddingLeft + widget.scrollX)
            // Returning true keeps the superclass from opening the link. Other events, and taps
            // that hit no URLSpan, fall through to it.
            buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()?.let {
                onLinkClick(it.url)
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
