/*
 * Runs one of four prompt or filter actions on the combined feed fragment, chosen by the
 * constructor's branch. Branches 0 and 1 dismiss the notification prompt and persist a true
 * not_now_notifications flag, and branch 0 also refreshes the shared menu. Branch 2 asks for
 * notification permission, either through the permission launcher or by opening the app's
 * notification settings through the options launcher. Every other branch clears the feed
 * selection.
 */
package diffutils

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.view.View
import com.branelor.app.home.combined.ui.CombinedFeedFragment

@Suppress("DEPRECATION")
internal class FeedPromptAction(
    private val fragment: CombinedFeedFragment,
    private val branch: Int
) : () -> Unit {
    override fun invoke() {
        when (branch) {
            0 -> {
                fragment.binding.notificationPrompt.visibility = View.GONE
                fragment.sharedMenuViewModel.value.refreshMenu()
                // NotificationPromptCoroutine later reads this saved true to choose the small
                // dialog over the large drawable.
                fragment.feedViewModel.schoolAppRepository.save(
                    "not_now_notifications",
                    true
                )
            }
            1 -> {
                fragment.binding.notificationPrompt.visibility = View.GONE
                fragment.feedViewModel.schoolAppRepository.save(
                    "not_now_notifications",
                    true
                )
            }
            2 -> {
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so this is the only
                // case where it can be requested directly.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    fragment.selectionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    // Older versions cannot request the permission, so open the app's notification settings
                    Intent().apply {
                        when {
                            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O -> {
                                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                                putExtra(
                                    Settings.EXTRA_APP_PACKAGE,
                                    fragment.requireActivity().packageName
                                )
                            }
                            else -> {
                                // Before API 26, the package and uid go in plain string extras
                                // rather than under the Settings.EXTRA_APP_PACKAGE constant.
                                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                                putExtra("app_package", fragment.requireActivity().packageName)
                                putExtra("app_uid", fragment.requireActivity().applicationInfo.uid)
                            }
                        }
                    }
                        .let { fragment.optionsLauncher.launch(it) }
                }
            }
            else -> {
                fragment.feedViewModel.selectFeedItem(null)
            }
        }
    }
}
