package app.base

import android.widget.EditText
import android.widget.TextView
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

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
) : TransitionListenerAdapter() {
    /**
     * Saved on start and restored on end; it stays 0 if the start ran while state was 0.
     */
    var originalColor: Int = 0

    /**
     * The end shows endText and the start shows startText; at state 2 the text is left alone, and only states
     * above 0 change the color.
     */
    override fun onTransitionEnd(transition: Transition) {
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
            // Because originalColor is set only on start, this restores 0 unless the start ran first with
            // state above 0.
            view.setTextColor(originalColor)
        }
    }

    override fun onTransitionCancel(transition: Transition) {
        transition.removeListener(this)
    }

    override fun onTransitionStart(transition: Transition) {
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
