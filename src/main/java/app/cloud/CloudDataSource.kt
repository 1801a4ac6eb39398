package app.cloud

import com.branelor.app.home.provider.api.models.HomeFeedResponse
import retrofit2.Response
import retrofit2.http.GET

/** Home feed of the selected school (the placeholder is filled by the sections interceptor). */
interface CloudDataSource {

    @GET("v1/o/[school_id]/home_feed.json")
    suspend fun fetchHomeFeed(): Response<HomeFeedResponse>
}
