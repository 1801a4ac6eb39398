/*
 * Applies each animation frame to a target chosen by type. Type 0 scales subscribeSchoolsButton on
 * the bottom sheet dialog, and type 1 sets the background colour of FormsFragment's container.
 * Other types do nothing.
 */
package quatevel

import android.animation.ValueAnimator
import com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog
import com.branelor.media.forms.ui.FormsFragment

// The type selects which target the animation update is applied to.
class ValueAnimatorListener(
    val type: Int,
    val items: Any
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 ->
                (items as QuateVelBottomSheetDialog).bottomSheetBinding.subscribeSchoolsButton.apply {
                    // The value must be a Float, matching the ofFloat animator built in
                    // QuateVelObserver.
                    val scale = animation.animatedValue as Float
                    scaleX = scale
                    scaleY = scale
                }
            1 -> {
                (items as FormsFragment).binding.container.setBackgroundColor(
                    animation.animatedValue as Int
                )
            }
        }
    }
}
