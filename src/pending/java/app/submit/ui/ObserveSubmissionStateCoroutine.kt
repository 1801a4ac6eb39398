/*
 * Suspends while collecting message id events, handing each one to collector case 0.
 */
package app.submit.ui

import com.branelor.submit.assignment.ViewAssignmentFragment

suspend fun ViewAssignmentFragment.observeSubmissionState() {
    return viewModel.messageIdEvents.collect(ViewAssignmentFragmentCollector(this, 0))
}
