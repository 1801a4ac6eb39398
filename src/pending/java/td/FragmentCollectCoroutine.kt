/*
 * Collects two view-model flows at once, passing each action and each banner-dismissed value to
 * its own handler.
 */
package td

import com.branelor.rooms.streams.ui.StreamsFragment
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

private /* synthetic */ suspend fun FragmentCollectCoroutine(fragment: StreamsFragment) {
    // collectLatest cancels the running handler whenever a newer value arrives.
    coroutineScope {
        // coroutineScope waits for both collectors, and a failure in one cancels the other.
        launch { fragment.viewModel.actionFlow.collectLatest { FragmentActionCoroutine(it, fragment) } }
        launch { fragment.viewModel.isPermissionBannerDismissed.collectLatest { FragmentVisibilityCoroutine(it, fragment) } }
    }
}
