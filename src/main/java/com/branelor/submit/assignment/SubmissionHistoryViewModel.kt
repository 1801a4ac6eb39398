/*
 * Holds the state for the submission history screen: the submission id, the history list, the
 * submission being shown and the assignment due date. The fragment fills all of these. The
 * repository is public so that the fragment can load the records itself.
 */
package com.branelor.submit.assignment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.ui.functions.AttachmentMapper
import submission.SubmissionHistoryUI
import submissions.SubmissionRepository
import app.base.NavigationViewModel

class SubmissionHistoryViewModel(
    val submitAssignmentRepository: SubmissionRepository,
    assignmentSubmissionMapper: AttachmentMapper,
) : NavigationViewModel() {

    private val submissionMapper: AttachmentMapper = assignmentSubmissionMapper

    private val assignmentLiveData = MutableLiveData(AssignmentUI())

    val historyLiveData = MediatorLiveData<List<SubmissionHistoryUI>>()

    val loadingLiveData = MutableLiveData<SubmissionUI>()

    var submissionId: String = ""
    val dueDateLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * A read-only view of dueDateLiveData for binding.
     */
    val dueDate: LiveData<String> = dueDateLiveData
}
