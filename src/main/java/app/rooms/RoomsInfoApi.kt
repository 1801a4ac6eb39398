package app.rooms

import com.branelor.classes.menu.WardDTO
import com.branelor.rooms.info.provider.repository.models.RoomsInfoDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/** The rooms service's user endpoints (on the rooms base URL). */
interface RoomsInfoApi {
    @GET("v1/rooms/users/{userId}")
    suspend fun getRoomsInfo(@Path("userId") userId: String): Response<RoomsInfoDTO>

    @GET("v1/rooms/users/{userId}/wards")
    suspend fun getWards(@Path("userId") userId: String): Response<List<WardDTO>>

    /** The names of the rooms features turned on for the user. */
    @GET("v1/rooms/users/{userId}/features")
    suspend fun getFeatures(@Path("userId") userId: String): Response<List<String>>
}
