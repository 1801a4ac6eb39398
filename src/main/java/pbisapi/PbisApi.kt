/*
 * Declares the Retrofit calls of the behaviour service and the JSON shapes they carry;
 * PbisRepository turns these shapes into domain types. Every call is a suspend function returning
 * Response, so a non-2xx status comes back as a response with a code rather than as a thrown
 * HttpException. Every response field is nullable with a null default, so a key missing from the
 * JSON stays null instead of failing to parse. @Keep stops shrinking from renaming these classes,
 * which matters because Gson matches fields by reflection.
 */
package pbisapi

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The behaviour (PBIS) service, on the secondary base URL. */
interface PbisApi {
    /**
     * The class id fills the path segment; the answer is the list of rewards that class offers.
     */
    @GET("v1/pbis/classes/{classId}/rewards")
    suspend fun getClassRewards(@Path("classId") classId: String): Response<List<RewardDTO>>

    /**
     * Needs both ids, since the overview is the student's standing within one class.
     */
    @GET("v1/pbis/classes/{classId}/students/{studentId}/overview")
    suspend fun getStudentOverview(
        @Path("classId") classId: String,
        @Path("studentId") studentId: String,
    ): Response<StudentOverviewDTO>

    /**
     * Keyed by the student alone, so the notes are not limited to one class.
     */
    @GET("v1/pbis/students/{studentId}/notes")
    suspend fun getStudentNotes(@Path("studentId") studentId: String): Response<List<NoteDTO>>

    /** Sends [body] to the note's author as a chat message; answers with the thread it went to. */
    @POST("v1/pbis/notes/{noteId}/messages")
    suspend fun sendNoteMessage(@Path("noteId") noteId: String, @Body body: NoteMessageDTO): Response<NoteMessageResponseDTO>
}

@Keep
data class RewardDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("points") val points: Int? = null,
    @SerializedName("icon") val icon: String? = null,
)

/**
 * The alternate names let the same field parse from both snake_case and camelCase JSON.
 */
@Keep
data class IncentiveDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("points") val points: Int? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName(value = "created_at", alternate = ["createdAt"]) val createdAt: String? = null,
)

/**
 * The user id is also accepted under a plain "id" key.
 */
@Keep
data class StudentOverviewDTO(
    @SerializedName(value = "user_id", alternate = ["userId", "id"]) val userId: String? = null,
    @SerializedName(value = "person_id", alternate = ["personId"]) val personId: String? = null,
    @SerializedName(value = "image_url", alternate = ["imageUrl"]) val imageUrl: String? = null,
    @SerializedName(value = "first_name", alternate = ["firstName"]) val firstName: String? = null,
    @SerializedName(value = "last_name", alternate = ["lastName"]) val lastName: String? = null,
    @SerializedName("balance") val balance: Int? = null,
    @SerializedName("incentives") val incentives: List<IncentiveDTO>? = null,
)

@Keep
data class NoteDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName(value = "class_id", alternate = ["classId"]) val classId: String? = null,
    @SerializedName(value = "author_id", alternate = ["authorId"]) val authorId: String? = null,
    @SerializedName("body") val body: String? = null,
    @SerializedName(value = "created_at", alternate = ["createdAt"]) val createdAt: String? = null,
)

/**
 * Serialises to a JSON object with a single "message" key.
 */
@Keep
data class NoteMessageDTO(@SerializedName("message") val message: String)

/**
 * Null when the answer has no thread id under either spelling.
 */
@Keep
data class NoteMessageResponseDTO(@SerializedName(value = "thread_id", alternate = ["threadId"]) val threadId: String? = null)
