/*
 * Watches the adapter's load states and switches the fragment between content, empty message and
 * hidden. Nothing shows while a refresh is in flight. Once it settles, the first loaded menu
 * becomes the view model's status, and the content views or the no-posts text show depending on
 * the item count.
 */
package dining

import androidx.core.view.isVisible
import androidx.paging.LoadState
import com.branelor.media.dining.ui.DiningFragment
import kotlinx.coroutines.flow.collectLatest
import mathutils.isPositive
import mathutils.isZero

suspend fun DiningFragment.collectDiningEmptyState() {
    diningAdapter.loadStateFlow.collectLatest { loadStates ->
        val isNotRefreshing = loadStates.refresh is LoadState.NotLoading
        if (isNotRefreshing) {
            if (isPositive(diningAdapter.itemCount)) {
                // The snapshot can hold null placeholders, hence the null check before updating
                // the status.
                val menuState = diningAdapter.snapshot().firstOrNull()
                if (menuState != null) {
                    viewModel.status.value = menuState
                }
            }
        }
        binding.clDiningFragment.isVisible = isNotRefreshing
        binding.nsvDining.isVisible = isNotRefreshing && isPositive(diningAdapter.itemCount)
        binding.clDiningFragmentDetails.isVisible = isNotRefreshing && isPositive(diningAdapter.itemCount)
        binding.rvDiningFragment.isVisible = isNotRefreshing && isPositive(diningAdapter.itemCount)
        binding.verticalSeparator.isVisible = isNotRefreshing && isPositive(diningAdapter.itemCount)
        // For example, a finished refresh with 0 items shows only the outer container and this
        // text, and every content view stays hidden.
        val emptyState = isNotRefreshing && isZero(diningAdapter.itemCount)
        binding.tvDiningFragmentNoPosts.isVisible = emptyState
    }
}
