/*
 * Suspends while collecting the repository's submission history flow for this view model's
 * submissionId, passing each emission to AppFlowCollector.
 */
package app.submit.ui

import androidx.databinding.AppFlowCollector
import com.branelor.submit.assignment.SubmissionHistoryViewModel

suspend fun SubmissionHistoryViewModel.loadSubmissionHistory() {
    return repository.getSubmissionHistory(submissionId).flow
        .collect(AppFlowCollector(15, this))
}
