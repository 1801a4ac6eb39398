/*
 * Suspends while collecting mutableNavigation, turning each emitted message id into a thread
 * worker request.
 */
package app.submit.ui

import com.branelor.submit.assignment.SubmitAssignmentFragment

suspend fun SubmitAssignmentFragment.collectSubmitMessageEvents() {
    viewModel.mutableNavigation.collect(SubmitAssignmentFlowCollector(fragment = this, kind = 0))
}
