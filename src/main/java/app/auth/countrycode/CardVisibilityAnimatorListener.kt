/*
 * Hides the given card once an animation ends, but only when constructed with visible false; a
 * visible card is left as it is, and the start, cancel and repeat callbacks do nothing.
 */
package app.auth.countrycode

import android.animation.Animator
import android.view.View
import com.google.android.material.card.MaterialCardView

class CardVisibilityAnimatorListener(
    card: MaterialCardView,
    private val visible: Boolean
) : Animator.AnimatorListener {
    private val card: View
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        if (!visible) {
            card.visibility = View.GONE
        }
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}

    init {
        this.card = card
    }
}
