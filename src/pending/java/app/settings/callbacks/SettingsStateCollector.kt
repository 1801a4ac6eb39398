/*
 * Keeps the visibility of the selection view and its label in step with the view model's
 * visibility state. A false state hides both.
 */
package app.settings.callbacks

import android.view.View
import com.branelor.media.settings.ui.SettingsFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun SettingsFragment.collectSettingsState() {
    viewModel.visibilityState.collectLatest {
        if (it) {
            // Nothing to choose from when there is only a single item.
            val singleItem = viewModel.selectionItemsFor(viewModel.selection)
                ?.singleOrNull()
            // singleOrNull gives null for none or several items, so the views are hidden only when
            // there is exactly one item. Otherwise their visibility is left as it is.
            if (singleItem != null) {
                binding.selectionView.visibility = View.GONE
                binding.selectionLabel.visibility = View.GONE
            }
        } else {
            binding.selectionView.visibility = View.GONE
            binding.selectionLabel.visibility = View.GONE
        }
    }
}
