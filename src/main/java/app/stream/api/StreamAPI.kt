package app.stream.api

import com.branelor.rooms.streams.provider.remote.StreamListDTO
import com.branelor.rooms.streams.provider.remote.TranslatedStreamPostResponseDTO
import com.google.gson.annotations.SerializedName
import models.Assignment
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The class stream of the rooms service (secondary Retrofit instance). The class is the one the
 * rooms request interceptor names in its X-Class-Id header.
 */
interface StreamAPI {

    /** The class's assignments: FILTER_CREATED all of them, FILTER_SUBMITTED those the student turned in. */
    @GET("v1/classwork")
    suspend fun getClasswork(
        @Query("filter") filter: String,
        @Query("pageToken") pageToken: String,
        @Query("pageSize") pageSize: Int,
    ): Response<ClassworkPageDTO>

    /**
     * The class stream, newest first: the posts under a [filter] (a `StreamFilter` name) or those of
     * a [streamType] (a `StreamType` name); the other one is left out.
     */
    @GET("v1/streams")
    suspend fun getStreams(
        @Query("filter") filter: String?,
        @Query("streamType") streamType: String?,
        @Query("pageToken") pageToken: String,
        @Query("pageSize") pageSize: Int,
    ): Response<StreamListDTO>

    /** A post's title and content in [language]. */
    @GET("v1/streams/{streamId}/translation")
    suspend fun translatePost(
        @Path("streamId") streamId: String,
        @Query("language") language: String,
    ): Response<TranslatedStreamPostResponseDTO>

    /** Marks a post as read by the student. */
    @POST("v1/streams/{streamId}/read")
    suspend fun markAsRead(@Path("streamId") streamId: String): Response<Unit>

    /** Marks the announcements as seen by the student. */
    @POST("v1/announcements/seen")
    suspend fun markAnnouncementsAsSeen(@Body request: AnnouncementsSeenRequest): Response<AnnouncementsSeenResponse>
}

/** One page of classwork; an empty [nextPageToken] means the last page. */
data class ClassworkPageDTO(
    @SerializedName("assignments") val assignments: List<Assignment>? = null,
    @SerializedName("nextPageToken") val nextPageToken: String? = null,
    @SerializedName("totalCount") val totalCount: Int? = null,
)

data class AnnouncementsSeenRequest(
    @SerializedName("classId") val classId: String,
    @SerializedName("announcementIds") val announcementIds: List<String>,
)

data class AnnouncementsSeenResponse(
    @SerializedName("seen") val seen: List<String>? = null,
)
