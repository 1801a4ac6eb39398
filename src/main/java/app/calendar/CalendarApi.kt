package app.calendar

import com.branelor.media.events.provider.repository.remote.models.EventsListResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** Events of the selected section (the placeholder is filled by the sections interceptor). */
interface CalendarApi {

    /** date narrows to events starting on that day ("yyyy-MM-dd") or in that year or month prefix. */
    @GET("v2/s/[section_id]/events.json")
    suspend fun fetchEvents(
        @Query("filter_id") filterId: Long?,
        @Query("date") date: String?,
        @Query("page_no") pageNumber: Int?,
        @Query("page_size") pageSize: Int?
    ): Response<EventsListResponse>
}
