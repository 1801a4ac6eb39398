/*
 * Turns the results of an assignment flow into view model state. The branch fixed at construction
 * picks the handling. Branch 0 maps a loaded assignment into UI models and sets the assignment,
 * draft, action, turn-in state, title and rubric; in that branch, results that are neither success
 * nor failure are ignored. Any other branch value treats each result as the outcome of a
 * submission, toggling the loading indicator, emitting a refresh, or throwing. Every emitted
 * result goes through emit to handleState.
 */
package app.submit.ui

import androidx.lifecycle.viewModelScope
import attachmentmodels.Attachment2
import com.branelor.submit.assignment.AssignmentUI
import com.branelor.submit.assignment.ContentUI
import com.branelor.submit.assignment.SubmissionUI
import com.branelor.submit.assignment.SubmitAssignmentViewModel
import com.branelor.submit.assignment.TeacherUI
import com.branelor.wmrhsd.R
import dateutils.formatDate
import dateutils.formatTime
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import models.Assignment
import submission.SubmissionDraft

class SubmitAssignmentCollector(val viewModel: SubmitAssignmentViewModel, val branch: Int) :
    FlowCollector<Result<*>> {
    override suspend fun emit(value: Result<*>) {
        handleState(value)
    }

    suspend fun handleState(result: Result<*>) {
        when (branch) {
        // Loading of the assignment
        0 -> {
            // Only a ResourceSuccess carrying an Assignment is expected here; any other value type
            // makes the cast throw ClassCastException.
            if (result is ResourceSuccess) {
                val assignment = result.value as Assignment
                val mapper = viewModel.mapper
                val dueAtFormat = viewModel.application.getString(R.string.due_date)
                val createdAtFormat = viewModel.application.getString(R.string.created_date)
                val turnedInAtFormat = viewModel.application.getString(R.string.turned_in_date)
                val teacher = assignment.teacher
                val submission = assignment.submission
                val content = submission.content
                // Each link comes first among the attachments, as an Attachment2 that uses the
                // link string for its first three fields and has type "LINK", followed by the
                // mapped file attachments. For example, two links and one file give three entries,
                // with the links first.
                val assignmentUI = AssignmentUI(
                    assignment.id,
                    assignment.title,
                    TeacherUI(teacher.id, teacher.firstName, teacher.lastName, teacher.email, teacher.avatarUrl),
                    assignment.description,
                    assignment.classId,
                    assignment.className,
                    assignment.tags,
                    assignment.links.map { link -> Attachment2(link, link, link, "LINK") } +
                            mapper.mapAttachments(assignment.attachments),
                    assignment.links,
                    assignment.points,
                    assignment.grade,
                    assignment.gradingScale,
                    assignment.dueAt,
                    dueAtFormat,
                    formatDate(assignment.dueDateTime, false),
                    formatTime(assignment.dueDateTime),
                    assignment.createdAt,
                    createdAtFormat,
                    formatDate(assignment.createdDateTime, false),
                    formatTime(assignment.createdDateTime),
                    assignment.status,
                    assignment.requiresSubmission,
                    submission = SubmissionUI(
                        submission.id,
                        submission.assignmentId,
                        submission.studentId,
                        submission.status,
                        submission.late,
                        submission.turnedIn,
                        submission.grade,
                        submission.feedback,
                        submission.gradedAt,
                        submission.returnedAt,
                        turnedInAtFormat,
                        formatDate(submission.turnedInAt, false),
                        formatTime(submission.turnedInAt),
                        submission.turnedInAt,
                        submission.comment,
                        ContentUI(
                            content.id,
                            content.body,
                            content.createdAt,
                            content.updatedAt,
                            content.status,
                            content.type,
                            mapper.mapAttachments(content.attachments)
                        ),
                        submission.avatarUrl,
                        submission.firstName + " " + submission.lastName
                    ),
                    type = assignment.type
                ).let { it.copy(attachments = it.attachments) }
                // Assigning value, unlike postValue, must happen on the main thread, so this
                // collector has to run there. This field and actionTitle update at once, while the
                // posted fields arrive later.
                viewModel.assignment.value = assignmentUI
                // The draft starts from the body already saved for this submission.
                viewModel.submissionDraft = SubmissionDraft(submission.id, content.body)
                if (assignment.requiresSubmission) {
                    viewModel.submissionAction.postValue(SubmissionAction.Submit)
                } else {
                    viewModel.submissionAction.postValue(SubmissionAction.MarkAsDone)
                }
                // With the flag on, turnedIn is not posted and the title is always the view text.
                // With it off, turnedIn mirrors the submission, and the title reads view once
                // turned in and submit otherwise.
                val isEnabled = viewModel.featureFlags.current.value.isEnabled
                if (!isEnabled) {
                    viewModel.turnedIn.postValue(submission.turnedIn)
                }
                viewModel.actionTitle.value = viewModel.application.getString(
                    if (isEnabled || submission.turnedIn) {
                        R.string.view_assignment
                    } else {
                        R.string.submit_assignment
                    }
                )
                viewModel.rubricCriteria.postValue(assignment.rubricCriteria)
            }
            // A failure only sets the loading error; the view model fields keep what they held
            // before.
            if (result is AuthResultFailure) {
                val data = result.value
                viewModel.setError(R.string.loading_error)
            }
        }
        // Result of a submission
        else -> {

            // Success emits Refresh and hides the loading indicator; any result that is neither a
            // success nor an AuthResultFailure shows it.
            val isSuccess = result is ResourceSuccess
            if (isSuccess) {
                val data = result.value
                // The emit is launched in viewModelScope so that sending the event does not
                // suspend this collector.
                viewModel.viewModelScope.launch { viewModel.mutableEvents.emit(SubmitEvent.Refresh) }
                viewModel.mutableShowLoading.postValue(false)
            }
            val isError = result is AuthResultFailure
            if (!isError && !isSuccess) {
                val data = result.value
                viewModel.mutableShowLoading.postValue(true)
            }
            if (isError) {
                val data = result.value
                // The exception leaves emit and so ends the collect call feeding this collector,
                // passing the failure to that call's caller.
                throw IllegalStateException(Any().toString())
            }
        }
        }
    }
}
