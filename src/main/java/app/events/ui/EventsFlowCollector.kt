/*
 * Pushes each new paged events snapshot into the adapter, abandoning an unfinished submit when a
 * newer one arrives.
 */
package app.events.ui

import com.branelor.media.events.ui.EventsFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun EventsFlowCollector(fragment: EventsFragment) = with(fragment) {
    viewModel.pagedEvents.collectLatest { adapter.submitData(it) }
}
