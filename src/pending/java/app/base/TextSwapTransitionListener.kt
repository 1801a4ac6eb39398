package app.base

import android.widget.EditText
import android.widget.TextView
import d2.s_2
import d2.t_2

class TextSwapTransitionListener(
    val owner: TextSwapHelper,
    val view: TextView,
    val startText: CharSequence,
    val startEndPadding: Int,
    val endTopPad: Int,
    val endColor: Int,
    val endText: CharSequence,
    val endStart: Int,
    val endTopPaddingTop: Int,
) : t_2() {
    /**
     * Saved in e and restored in b; it stays 0 if e ran while state was 0.
     */
    var originalColor: Int = 0

    /**
     * b shows endText and e shows startText; at state 2 the text is left alone, and only states
     * above 0 change the color.
     */
    override fun b(transition: s_2) {
        if (owner.state != 2) {
            view.text = endText
            if (view is EditText) {
                owner.setSelection(
                    view,
                    endStart,
                    endTopPaddingTop
                )
            }
        }

        if (owner.state > 0) {
            // Because originalColor is set only in e, this restores 0 unless e ran first with
            // state above 0.
            view.setTextColor(originalColor)
        }
    }

    override fun c(transition: s_2) {
        transition.w(this)
    }

    override fun e(transition: s_2) {
        if (owner.state != 2) {
            view.text = startText
            if (view is EditText) {
                owner.setSelection(
                    view,
                    startEndPadding,
                    endTopPad
                )
            }
        }

        if (owner.state > 0) {
            originalColor = view.currentTextColor
            view.setTextColor(endColor)
        }
    }
}
