package quatevel

import android.animation.ValueAnimator
import com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog
import com.branelor.media.forms.ui.FormsFragment
import fade.FadeHelper
import progress.ProgressView
import reveal.RevealHelper
import selection.SelectionHost

// The type selects which target the animation update is applied to.
class ValueAnimatorListener(
    val type: Int,
    val items: Any
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * Each type expects a particular animator: a Float value for 0, 2 and the fallback, an Int
     * colour for 1; types 3 and 4 read the fraction instead.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 ->
                (items as QuateVelBottomSheetDialog).bottomSheetBinding.subscribeSchoolsButton.apply {
                    val scale = animation.animatedValue as Float
                    scaleX = scale
                    scaleY = scale
                }
            1 -> {
                (items as FormsFragment).binding.container.setBackgroundColor(
                    animation.animatedValue as Int
                )
            }
            2 -> {
                val helper = items as FadeHelper
                val progress = animation.animatedValue as Float
                // Maps progress 0..1 to alpha 0..255, so 0.5 gives 127 after truncation.
                helper.drawable.alpha = (255 * progress).toInt()
                helper.progress = progress
            }
            3 -> (items as RevealHelper).update(animation.animatedFraction)
            4 -> (items as ProgressView).setProgress(animation.animatedFraction)
            else -> (items as SelectionHost).overlay.alpha = animation.animatedValue as Float
        }
    }
}
