// Lines cut from ValueAnimatorListener.kt, in their first-commit order: the branches that reach library internals (and the imports they used), which cannot compile against the real libraries. Kept out of the build; see README.
import com.branelor.media.forms.ui.FormsFragment
import fade.FadeHelper
import progress.ProgressView
import reveal.RevealHelper
import selection.SelectionHost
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
