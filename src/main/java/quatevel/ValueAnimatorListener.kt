package quatevel

import android.animation.ValueAnimator
import com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog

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
            // The forms, fade, reveal, progress and selection-host kinds wait in ValueAnimatorListener.cut.kt.
            else -> Unit
        }
    }
}
