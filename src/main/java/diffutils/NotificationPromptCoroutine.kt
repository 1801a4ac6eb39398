/*
 * Fetches notification settings in a suspend call and, if none is enabled, turns the embedded
 * prompt into an offer to personalize notifications. The not_now_notifications flag saved by
 * FeedPromptAction selects a large drawable before the user declines and a small dialog after. The
 * accept and cancel buttons then run FeedPromptAction branches 0 and 1.
 */
package diffutils

import android.view.View
import androidx.core.content.ContextCompat
import com.branelor.app.home.combined.ui.CombinedFeedFragment
import com.branelor.core.ui.customviews.PermissionEmbedded
import com.branelor.wmrhsd.R

internal class NotificationPromptCoroutine(
    private val fragment: CombinedFeedFragment,
    private val embedded: PermissionEmbedded
) {
    suspend operator fun invoke() {
        val notifications = fragment.feedViewModel.notificationsRepository.fetchNotifications()
        // Only ask to personalize when no notification type is enabled yet
        if (notifications.none { it.enabled }) {
            embedded.setTitleText(fragment.getString(R.string.personalize_notifications_title_text))
            embedded.setSubtitleText(fragment.getString(R.string.select_notifications_text))
            embedded.setAcceptButton(fragment.getString(R.string.personalize_notifications_text))
            embedded.visibility = View.VISIBLE
            fragment.feedViewModel.schoolAppRepository.load("not_now_notifications")
            if (!fragment.feedViewModel.schoolAppRepository.load("not_now_notifications")) {
                embedded.setLargeDrawable(
                    ContextCompat.getDrawable(
                        fragment.requireContext(),
                        R.drawable.pick_notifications
                    )
                )
            } else {
                // The small dialog is chosen when the stored POST_NOTIFICATIONS flag is false.
                embedded.setSmallDialog(!fragment.feedViewModel.schoolAppRepository.load("android.permission.POST_NOTIFICATIONS"))
            }
            // Accept, branch 0, also refreshes the shared menu. Cancel, branch 1, only hides the
            // prompt and records the choice.
            embedded.setOnAcceptClickListener(FeedPromptAction(fragment, 0))
            embedded.setOnCancelClickListener(FeedPromptAction(fragment, 1))
        }
    }
}
