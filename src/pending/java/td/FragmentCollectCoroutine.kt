package td

import com.branelor.rooms.streams.ui.StreamsFragment
import kotlinx.coroutines.flow.collectLatest

private /* synthetic */ suspend fun FragmentCollectCoroutine(fragment: StreamsFragment) {
    // collectLatest cancels the running handler whenever a newer value arrives.
    fragment.viewModel.actionFlow.collectLatest { FragmentActionCoroutine(it, fragment) }
    fragment.viewModel.isPermissionBannerDismissed.collectLatest { FragmentVisibilityCoroutine(it, fragment) }
}
