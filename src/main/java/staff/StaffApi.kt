package staff

import com.branelor.media.staff.provider.repository.models.StaffMembersResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** Staff directory of the selected section (the placeholder is filled by the sections interceptor). */
interface StaffApi {

    @GET("v2/s/[section_id]/staff_members.json")
    suspend fun fetchStaffMembers(
        @Query("filter_id") filterId: Long?,
        @Query("query") query: String?,
        @Query("page_no") pageNumber: Int?,
        @Query("page_size") pageSize: Int?
    ): Response<StaffMembersResponse>
}
