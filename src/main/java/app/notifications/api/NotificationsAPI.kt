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

    @POST("v1/o/{school_id}/notification_groups/{group_id}/subscription.json")
    suspend fun updateSubscription(
        @Path("school_id") schoolId: Long,
        @Path("group_id") groupId: Long,
        @Body request: SubscriptionRequest
    ): Response<NotificationGroupDTO>
}

data class NotificationGroupDTO(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("section_id") val sectionId: Long? = null,
    @SerializedName("subscribed") val subscribed: Boolean? = null
)

data class SubscriptionRequest(
    @SerializedName("name") val name: String,
    @SerializedName("school_app_id") val schoolAppId: Long,
    @SerializedName("subscribed") val subscribed: Boolean
)
