package app.submit.ui

import androidx.databinding.s_2
import com.branelor.submit.assignment.SubmissionHistoryViewModel

suspend fun SubmissionHistoryViewModel.loadSubmissionHistory() {
    // Suspends for as long as the history flow keeps emitting.
    return repository.getSubmissionHistory(submissionId).flow
        .collect(s_2(15, this))
}
