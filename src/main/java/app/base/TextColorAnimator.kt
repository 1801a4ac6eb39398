package app.base

import android.animation.ValueAnimator
import android.graphics.Color
import android.widget.TextView

class TextColorAnimator(
    val view: TextView,
    val color: Int,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                // The value is shifted into the top byte, and the RGB comes from color. For
                // example, a value of 128 with color 0xFF336699 gives 0x80336699.
                val a = animation.animatedValue as Int
                view.setTextColor(a shl 24 or (0xFF0000 and color) or (0xFF00 and color) or (0xFF and color))
            }
            else -> {
                val a = animation.animatedValue as Int
                view.setTextColor(
                    a shl 24 or (Color.red(color) shl 16) or (Color.green(
                        color
                    ) shl 8) or Color.blue(color)
                )
            }
        }
    }
}
