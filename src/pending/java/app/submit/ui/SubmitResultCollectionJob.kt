/*
 * Suspends while collecting view model events into submit result snackbars and navigation.
 */
package app.submit.ui

import com.branelor.submit.assignment.SubmitAssignmentFragment

suspend fun SubmitAssignmentFragment.collectSubmitResultEvents() {
    viewModel.events.collect(SubmitAssignmentFlowCollector(fragment = this, kind = 1))
}
