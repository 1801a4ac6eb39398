package app.classes

import app.scores.AthleticsScoresResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** Results of the selected athletics section (the placeholder is filled by the sections interceptor). */
interface AthleticsApi {

    @GET("v2/s/[section_id]/athletics_scores.json")
    suspend fun fetchScores(
        @Query("filter_ids") filterIds: String?,
        @Query("filter") filter: String?,
        @Query("page_no") pageNumber: Int?,
        @Query("page_size") pageSize: Int?
    ): Response<AthleticsScoresResponse>
}
