package app.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.EditText
import android.widget.TextView

class TextSwapAnimatorListener(
    val startText: CharSequence,
    val view: TextView,
    val endText: CharSequence,
    val owner: TextSwapHelper,
    val startEndpadding: Int,
    val endPadding: Int,
    val textColor: Int
) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // If the text changed during the animation, it is left as is.
        if (startText == view.text) {
            view.text = endText
            if (view is EditText) {
                owner.setSelection(view, startEndpadding, endPadding)
            }
        }
        // The color is applied even when the text was not swapped.
        view.setTextColor(textColor)
    }
}
