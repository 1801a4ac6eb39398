/*
 * Submits the current draft: it copies the typed response and attachments into the draft, maps it
 * to a submission model and collects the result flow.
 */
package app.submit.ui

import com.branelor.submit.assignment.SubmitAssignmentViewModel
import com.branelor.wmrhsd.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

suspend fun SubmitAssignmentViewModel.submitDraftCoroutine() {
    try {
        val currentDraft = draft
        // A null response becomes an empty string, so the copied draft always has text.
        draft = currentDraft.copy(
            response = mutableDraft.value ?: "",
            attachments = mutableTeachers.value
        )

        // flowOn moves the upstream repository work to the IO dispatcher while collection stays on
        // the caller's context.
        repository.submitAssignment(mapper.draftToSubmissionModel(draft))
            .flowOn(Dispatchers.IO)
            .collect(SubmitAssignmentCollector(this, 1))
    } catch (e: Exception) {
        // Any exception from mapping, submitting or collecting becomes a user-facing error message
        // instead of propagating.
        setError(R.string.submit_assignment_error)
    }
}
