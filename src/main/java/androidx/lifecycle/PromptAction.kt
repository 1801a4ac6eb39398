package androidx.lifecycle

import android.view.View
import com.branelor.app.home.combined.ui.CombinedFeedFragment
import com.branelor.core.ui.customviews.PermissionEmbedded

/**
 * App click action (merged by the shrinker into this package); kind picks the screen. Kind 3: the
 * combined feed's notification prompt is put off ("not now"): it hides and stays hidden.
 */
class PromptAction(private val kind: Int, private val target: Any, private val view: Any) : () -> Unit {

    override fun invoke() {
        when (kind) {
            3 -> {
                val fragment = target as CombinedFeedFragment
                (view as PermissionEmbedded).visibility = View.GONE
                fragment.feedViewModel.schoolAppRepository.save("not_now_notifications", true)
            }
        }
    }
}
