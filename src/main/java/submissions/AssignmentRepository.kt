package submissions

import java.io.IOException
import models.Assignment
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/** The assignments of the student's classes (secondary Retrofit instance). */
interface AssignmentApi {
    @GET("v1/assignments/{assignmentId}")
    suspend fun getAssignment(@Path("assignmentId") assignmentId: String): Response<Assignment>
}

/** Loads one assignment with the student's submission; an unsuccessful call throws [IOException]. */
class AssignmentRepository(private val api: AssignmentApi) {

    suspend fun getAssignment(assignmentId: String): Assignment {
        val response = api.getAssignment(assignmentId)
        if (!response.isSuccessful) throw IOException("HTTP ${response.code()} ${response.message()}")
        return response.body() ?: throw IOException("empty assignment $assignmentId")
    }
}
