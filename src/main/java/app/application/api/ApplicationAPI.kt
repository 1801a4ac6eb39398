package app.application.api

import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.GET

/** The selected school's app (on the platform API's base URL; the school fills `[school_id]`). */
interface ApplicationAPI {
    @GET("v1/o/[school_id]/application.json")
    suspend fun getApplication(): Response<SchoolAppDTO>
}

data class SchoolAppDTO(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("language") val language: String? = null
)
