/*
 * Watches the adapter's load states and, each time a refresh has finished, shows either the list
 * or the empty-results text depending on the item count.
 */
package app.events.ui

import android.view.View
import androidx.paging.LoadState
import com.branelor.media.events.ui.EventsFragment
import kotlinx.coroutines.flow.collectLatest
import app.main.tasks.ObserverAdapter
import mathutils.isPositive
import mathutils.isZero

suspend fun EventsLoadStateObserver(fragment: EventsFragment) = with(fragment) {
    var dialogObserved = false
    adapter.loadStateFlow.collectLatest {
        val rs = it.refresh is LoadState.NotLoading

        if (rs) {
            // The dialog observer is registered once per collection, and only after a refresh has
            // delivered items, so the EVENT handler it wraps has rows to scroll to.
            if (!dialogObserved && adapter.itemCount.isPositive()) {
                dialogObserved = true
                viewModel.dialog.observe(
                    viewLifecycleOwner,
                    ObserverAdapter(2, EventsFragmentHandler(fragment, EventsFragmentHandler.EVENT))
                )
            }

            binding.rvEventsList.visibility = if (adapter.itemCount.isPositive()) View.VISIBLE else View.GONE
            binding.tvEventsEmptyResults.visibility = if (adapter.itemCount.isZero()) View.VISIBLE else View.GONE
        }
    }
}
