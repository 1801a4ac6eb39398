/*
 * Declares the suspend calls of the assessment service. Each returns a Retrofit Response, so an
 * error status comes back as a response to check rather than an exception. A network failure
 * throws.
 */
package fenlalor

import com.branelor.rooms.assessments.provider.remote.models.QuestionListDTO
import com.branelor.rooms.assessments.provider.remote.models.ResultsDTO
import com.branelor.rooms.assessments.provider.remote.models.SubmissionResponseDTO
import remote.QuestionSubmission
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The assessment service (on the secondary Retrofit instance); paths follow the method names. */
interface AssessmentApi {

    @GET("v1/assessments/{assessmentId}/questions")
    suspend fun fetchQuestions(@Path("assessmentId") assessmentId: String): Response<QuestionListDTO>

    @GET("v1/assessments/{assessmentId}/results")
    suspend fun fetchResults(@Path("assessmentId") assessmentId: String): Response<ResultsDTO>

    /**
     * GET and POST share this path and response type. The path value is URL-encoded into
     * {assessmentId}.
     */
    @GET("v1/assessments/{assessmentId}/submission")
    suspend fun fetchSubmission(@Path("assessmentId") assessmentId: String): Response<SubmissionResponseDTO>

    /** Saves the answers; [isFinal] turns the assessment in. */
    @POST("v1/assessments/{assessmentId}/submission")
    suspend fun submitAssessment(
        @Path("assessmentId") assessmentId: String,
        @Query("final") isFinal: Boolean,
        @Body answers: List<QuestionSubmission>,
    ): Response<SubmissionResponseDTO>
}
