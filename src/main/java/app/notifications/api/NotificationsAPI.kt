/*
 * Retrofit builds these calls; each suspends and answers the raw Response, so callers check status
 * and body themselves.
 */
package app.notifications.api

import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The school platform's push-notification groups (on the platform API's base URL). */
interface NotificationsAPI {
    @GET("v1/o/{school_id}/notification_groups.json")
    suspend fun getNotificationGroups(@Path("school_id") schoolId: Long): Response<List<NotificationGroupDTO>>

    /** The school's sent notifications, newest first, a page at a time (the feed). */
    @GET("v1/o/[school_id]/notifications.json")
    suspend fun getNotifications(
        @retrofit2.http.Query("page") page: Int,
        @retrofit2.http.Query("per_page") perPage: Int
    ): Response<com.branelor.media.notifications.provider.repository.models.NotificationListResponse>

    @POST("v1/o/{school_id}/notification_groups/{group_id}/subscription.json")
    suspend fun updateSubscription(
        @Path("school_id") schoolId: Long,
        @Path("group_id") groupId: Long,
        @Body request: SubscriptionRequest
    ): Response<NotificationGroupDTO>
}

/**
 * Every field is nullable with a null default, so a reply missing a key leaves that field null.
 */
data class NotificationGroupDTO(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("section_id") val sectionId: Long? = null,
    @SerializedName("subscribed") val subscribed: Boolean? = null
)

/**
 * Body of a subscription change; the group's id travels in the path, not here.
 */
data class SubscriptionRequest(
    @SerializedName("name") val name: String,
    @SerializedName("school_app_id") val schoolAppId: Long,
    @SerializedName("subscribed") val subscribed: Boolean
)
