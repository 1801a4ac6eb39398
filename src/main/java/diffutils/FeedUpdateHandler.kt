/*
 * Handles values pushed to the combined feed fragment, with the constructor's branch fixing how
 * the untyped argument is cast and used. Branch 0 takes a Category, sets up the notification
 * prompt and then starts observing app state. Branch 1 swaps in the category's filter group and
 * reloads the paged data only when the filter really changes. Branches 2 and 4 forward a selection
 * to the view model, and branch 3 submits a new paged list and scrolls to the top. A wrong
 * argument type for a branch fails at the cast.
 */
package diffutils

import android.Manifest
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.PromptAction
import app.base.notificationsAllowed
import androidx.paging.PagedList
import app.school.feed.CombinedFeed
import com.branelor.app.home.combined.ui.CombinedFeedFragment
import app.sections.model.Category
import kotlinx.coroutines.launch
import mathutils.LoadingState
import app.model.SelectionItem

@Suppress("DEPRECATION")
internal class FeedUpdateHandler(
    private val fragment: CombinedFeedFragment,
    private val branch: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                val value = p1 as Category
                // The prompt is hidden first, so a category with promptHidden leaves it hidden.
                // Otherwise visibility ends up VISIBLE only while notifications are off.
                fragment.binding.notificationPrompt.visibility = View.GONE
                if (!value.promptHidden) {
                    fragment.binding.notificationPrompt.let { embedded ->
                        val enabled = notificationsAllowed(
                            NotificationManagerCompat.from(fragment.requireActivity())
                        )
                        embedded.visibility = if (enabled) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        if (fragment.isAdded) {
                            embedded.setSmallDialog(
                                fragment.feedViewModel.schoolAppRepository.load(
                                    Manifest.permission.POST_NOTIFICATIONS
                                )
                            )
                        }
                        // With notifications on, the prompt becomes a personalize offer decided
                        // asynchronously. Otherwise the accept button requests permission through
                        // FeedPromptAction branch 2.
                        if (enabled) {
                            fragment.lifecycleScope.launch {
                                NotificationPromptCoroutine(fragment, embedded).invoke()
                            }
                        } else {
                            embedded.setOnAcceptClickListener(FeedPromptAction(fragment, 2))
                            embedded.setOnCancelClickListener(PromptAction(3, fragment, embedded))
                        }
                    }
                    fragment.lifecycleScope.launch {
                        ObserveFilterFlowCoroutine(fragment).invoke()
                    }
                }
            }
            1 -> {
                val value = p1 as Category
                val filterGroup = value.filterGroup
                with(fragment.feedViewModel) {
                    val filterId = filterGroup.id
                    val currentFilterId = dataSourceFactory.filterId
                    // Reload the feed only when the filter actually changed
                    if (currentFilterId == null || filterId != currentFilterId) {
                        dataSourceFactory.filterId = filterId
                        dataSourceFactory.refresh()
                    }
                    feedItemsSource.value = filterGroup.filters.map {
                        mapper.toSelectionItem(it.name, it.id)
                    }
                    selectedItem.value = null
                }
            }
            2 -> {
                val item = p1 as SelectionItem?
                if (fragment.feedViewModel.selectedItemFlow?.value?.let { it is LoadingState } == false) {
                    fragment.feedViewModel.selectFeedItem(item)
                }
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                fragment.adapter.submitList(p1 as PagedList<CombinedFeed>)
                fragment.binding.feedList.scrollToPosition(0)
            }
            else -> {
                fragment.feedViewModel.selectFeedItem(p1 as SelectionItem)
            }
        }
    }
}
