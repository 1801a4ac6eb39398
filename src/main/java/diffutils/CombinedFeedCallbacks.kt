/*
 * Receives activity results and toolbar menu clicks for the combined feed screen, with the
 * constructor's branch choosing which result it handles. Branch 0 treats the result as the granted
 * flag from a permission request, and any other branch rechecks notification permission after the
 * user returns from settings. On success, both paths hide the notification prompt and refresh the
 * shared menu. A menu click opens a single-choice filter sheet fed from the feed view model.
 */
package diffutils

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat
import app.base.notificationsAllowed
import com.branelor.app.home.combined.ui.CombinedFeedFragment
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.wmrhsd.R

@Suppress("DEPRECATION")
internal class CombinedFeedCallbacks(
    private val fragment: CombinedFeedFragment,
    private val branch: Int
) : ActivityResultCallback<Any?>, Toolbar.OnMenuItemClickListener {
    override fun onActivityResult(result: Any?) {
        when (branch) {
            // Result of the notification permission request
            0 -> if (result as Boolean) {
                fragment.binding.notificationPrompt.visibility = View.GONE
                fragment.sharedMenuViewModel.value.refreshMenu()
            }
            // Returning from the notification settings screen
            else -> {
                val applicationContext: Context =
                    fragment.requireActivity().applicationContext
                if (notificationsAllowed(NotificationManagerCompat.from(applicationContext))) {
                    fragment.binding.notificationPrompt.visibility = View.GONE
                    fragment.sharedMenuViewModel.value.refreshMenu()
                }
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.live_feed_filter -> {
                // A null item list becomes an empty array, and the preselected id falls back to -1
                // when nothing is selected. A choice is passed to FeedUpdateHandler branch 4, and
                // the last callback, FeedPromptAction branch 3, clears the selection when it is
                // invoked.
                SelectionBottomSheetDialog.showSingleSelection(
                    fragment.parentFragmentManager,
                    "Select Filter",
                    (fragment.feedViewModel.feedItems.value ?: emptyList()).toTypedArray(),
                    fragment.feedViewModel.selectedItem.value?.id ?: -1L,
                    FeedUpdateHandler(fragment, 4),
                    FeedPromptAction(
                        fragment, 3
                    )
                )
            }
        }
        // Returns true for every item, including ids not handled above.
        return true
    }
}
