/*
 * Declares the two calls SubmissionRepository makes: reading a submission's records and posting a
 * submission.
 */
package submissions

import request.AssignmentSubmissionRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** Submissions of assignments (secondary Retrofit instance); paths follow the method names. */
interface SubmissionApi {

    /**
     * Returns the raw Response, so the caller checks the status code itself.
     */
    @GET("v1/submissions/{submissionId}/records")
    suspend fun getSubmissionRecords(@Path("submissionId") submissionId: String): Response<List<SubmissionRecordDTO>>

    /**
     * The request is serialized as the JSON body. The reply parses as a SubmissionDTO.
     */
    @POST("v1/assignments/{assignmentId}/submissions")
    suspend fun submitAssignment(
        @Path("assignmentId") assignmentId: String,
        @Body request: AssignmentSubmissionRequest,
    ): Response<SubmissionDTO>
}
