package app.classes

import com.branelor.rooms.classes.provider.models.ClassSettingsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/** The rooms service's class endpoints (on the rooms base URL). */
interface ClassesAPI {
    @GET("v1/rooms/classes/{classId}/settings")
    suspend fun getClassSettings(@Path("classId") classId: String): Response<ClassSettingsResponse>
}
