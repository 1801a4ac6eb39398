/*
 * Retrofit endpoint fetching one page of combined feeds for a section. Null filter, page or page
 * size values are left out of the query. Error statuses come back inside Response instead of being
 * thrown.
 */
package zenrorex

import com.branelor.app.home.combined.provider.api.models.CombinedFeedListDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ZenroRexApi {

    @GET("v2/s/{section_id}/combined_feeds.json")
    suspend fun fetchZenroRex(
        @Path("section_id") sectionId: Long,
        @Query("filter_id") filterId: Long?,
        @Query("page_no") page: Int?,
        @Query("page_size") pageSize: Int?,
        @Query("max_images") maxImages: Int
    ): Response<CombinedFeedListDTO>
}
