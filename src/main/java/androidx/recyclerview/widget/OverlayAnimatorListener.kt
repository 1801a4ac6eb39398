package androidx.recyclerview.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.branelor.media.forms.ui.FormsFragment

/**
 * The app's listener of the forms v1 overlay's fade (kind 2; the shrinker placed it in this
 * package): the overlay is laid over the form as its fade-in starts and taken away once its
 * fade-out ends.
 */
class OverlayAnimatorListener(private val kind: Int, private val fragment: FormsFragment, private val show: Boolean) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        if (show) fragment.binding.container.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!show) fragment.binding.container.visibility = View.GONE
    }
}
