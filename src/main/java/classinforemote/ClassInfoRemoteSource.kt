/*
 * Calls ClassInfoApi and unwraps each response with bodyOrThrow, so callers get bodies only from
 * successful responses and get an exception otherwise.
 */
package classinforemote

import classinfoapi.ClassInfoApi
import com.branelor.rooms.classinfo.provider.data.remote.models.ClassInfoContentDTO
import com.branelor.rooms.classinfo.provider.data.remote.models.TeachersListDTO
import java.io.IOException
import retrofit2.Response

/** Fetches a class's details and teachers; an unsuccessful response throws [IOException]. */
class ClassInfoRemoteSource(private val api: ClassInfoApi) {

    /**
     * A successful response with no body, or a body without content, gives null.
     */
    suspend fun getClassInfo(classId: String): ClassInfoContentDTO? = api.getClassInfo(classId).bodyOrThrow()?.content

    suspend fun getTeachers(classId: String): TeachersListDTO? = api.getTeachers(classId).bodyOrThrow()

    private fun <T> Response<T>.bodyOrThrow(): T? {
        if (!isSuccessful) throw IOException("HTTP ${code()} ${message()}")
        return body()
    }
}
