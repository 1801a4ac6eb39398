package dining

import com.branelor.media.dining.provider.repository.remote.models.MenusResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** Menus of the selected dining section (the placeholder is filled by the sections interceptor). */
interface DiningApi {

    @GET("v2/s/[section_id]/menus.json")
    suspend fun fetchMenus(
        @Query("filter_id") filterId: Long?,
        @Query("page_no") pageNumber: Int?,
        @Query("page_size") pageSize: Int?
    ): Response<MenusResponse>
}
