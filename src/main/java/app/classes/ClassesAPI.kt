package app.classes

import com.branelor.rooms.classes.provider.models.ClassSettingsResponse
import com.branelor.rooms.classes.provider.models.ClassesResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The rooms service's class endpoints (on the rooms base URL). */
interface ClassesAPI {
    @GET("v1/rooms/classes/{classId}/settings")
    suspend fun getClassSettings(@Path("classId") classId: String): Response<ClassSettingsResponse>

    /** The classes of [userId] (a ward of the guardian), or of the signed-in user when it is empty. */
    @GET("v1/rooms/classes")
    suspend fun getClasses(@Query("userId") userId: String): Response<ClassesResponse>
}
