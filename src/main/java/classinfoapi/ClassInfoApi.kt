package classinfoapi

import com.branelor.rooms.classinfo.provider.data.remote.models.ClassInfoResponseDTO
import com.branelor.rooms.classinfo.provider.data.remote.models.TeachersListDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/** The rooms service's class details (secondary Retrofit instance); paths follow the method names. */
interface ClassInfoApi {

    @GET("v1/classes/{classId}")
    suspend fun getClassInfo(@Path("classId") classId: String): Response<ClassInfoResponseDTO>

    @GET("v1/classes/{classId}/teachers")
    suspend fun getTeachers(@Path("classId") classId: String): Response<TeachersListDTO>
}
