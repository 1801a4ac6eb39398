package livefeed

import com.branelor.app.home.combined.provider.api.models.CombinedFeedListDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** Live feed of the selected section (the placeholder is filled by the sections interceptor). */
interface LiveFeedApi {

    @GET("v2/s/[section_id]/live_feeds.json")
    suspend fun fetchLiveFeeds(
        @Query("filter_id") filterId: Long?,
        @Query("page_no") pageNumber: Int?,
        @Query("page_size") pageSize: Int?
    ): Response<CombinedFeedListDTO>
}
