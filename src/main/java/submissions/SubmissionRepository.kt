/*
 * Wraps SubmissionApi for the submission screens. Records come back as SubmissionHistoryUI, with
 * every missing string made empty and unknown kinds, statuses and actions mapped through their
 * from functions. Submitting is exposed as a cold Flow of Result states. toContent is shared with
 * the assignment mapping, so both show a submission's content the same way.
 */
package submissions

import com.branelor.rooms.streams.provider.domain.SubmissionStatus
import com.branelor.submit.assignment.ContentUI
import history.HistoryAction
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mathutils.AuthResultFailure
import mathutils.LoadingState
import mathutils.ResourceSuccess
import mathutils.Result
import request.AssignmentSubmissionRequest
import submission.SubmissionHistoryUI

/** A student's submissions: their history and turning an assignment in. */
class SubmissionRepository(private val api: SubmissionApi) {

    /** The history of [submissionId], oldest first; an unreachable service throws [IOException]. */
    suspend fun getSubmissionRecords(submissionId: String): List<SubmissionHistoryUI> {
        val response = api.getSubmissionRecords(submissionId)
        // A non-2xx reply also throws IOException, carrying the code and message.
        if (!response.isSuccessful) throw IOException("HTTP ${response.code()} ${response.message()}")
        // A null body gives an empty list rather than an error.
        return response.body().orEmpty().map { record ->
            SubmissionHistoryUI(
                id = record.id.orEmpty(),
                kind = SubmissionHistoryUI.Kind.from(record.kind),
                detail = SubmissionHistoryUI.Detail(SubmissionStatus.from(record.status), HistoryAction.from(record.action)),
                submittedAt = record.createdAt.orEmpty(),
                content = toContent(record.content),
            )
        }
    }

    /** Turns in (or marks as done) an assignment; emits loading, then the submission or the failure. */
    fun submitAssignment(assignmentId: String, request: AssignmentSubmissionRequest): Flow<Result<SubmissionDTO?>> = flow {
        // The flow is cold, so the request runs again on each collection, always after this
        // loading state.
        emit(LoadingState(null))
        val outcome = try {
            val response = api.submitAssignment(assignmentId, request)
            // A 2xx reply with no body still succeeds, with null. An HTTP failure keeps its status
            // code and message.
            if (response.isSuccessful) ResourceSuccess(response.body()) else AuthResultFailure(null, response.code(), response.message())
        } catch (e: IOException) {
            // Only IOException is caught, and -1 stands in for the missing HTTP code. Any other
            // exception reaches the collector.
            AuthResultFailure(null, -1, e.message.orEmpty())
        }
        emit(outcome)
    }

    companion object {
        /**
         * Static for Java callers. A null dto, or null fields, give an all-empty ContentUI.
         */
        @JvmStatic
        fun toContent(dto: SubmissionContentDTO?): ContentUI = ContentUI(
            id = dto?.id.orEmpty(),
            content = dto?.body.orEmpty(),
            feedback = dto?.feedback.orEmpty(),
            version = dto?.version.orEmpty(),
            createdAt = dto?.createdAt.orEmpty(),
            turnedAt = dto?.turnedInAt.orEmpty(),
            attachments = dto?.attachments.orEmpty(),
        )
    }
}
