/*
 * Collects the repository's flow for one assignment id, handing each result to a loading-branch
 * collector, and suspends until the flow completes.
 */
package app.submit.ui

import com.branelor.submit.assignment.SubmitAssignmentViewModel

suspend fun loadAssignmentContinuation(viewModel: SubmitAssignmentViewModel, assignmentId: String) {
    val flow =
        viewModel.assignmentsRepository.getAssignment(
            assignmentId
        ).flow
    flow.collect(SubmitAssignmentCollector(viewModel, 0))
}
