/*
 * Suspends while collecting view model events into ViewAssignmentFlowCollector kind 1.
 */
package app.submit.ui

import com.branelor.submit.assignment.ViewAssignmentFragment

suspend fun ViewAssignmentFragment.collectViewAssignmentEvents() {
    viewModel.events.collect(ViewAssignmentFlowCollector(this, 1))
}
