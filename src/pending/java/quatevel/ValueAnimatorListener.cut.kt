// Lines cut from ValueAnimatorListener.kt, in their first-commit order: kinds 2-4 and the default, whose classes (fade.FadeHelper, reveal.RevealHelper, progress.ProgressView, selection.SelectionHost) no file defines, with their imports. Kept out of the build; see README.
import fade.FadeHelper
import progress.ProgressView
import reveal.RevealHelper
import selection.SelectionHost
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
