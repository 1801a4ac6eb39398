/*
 * Retrofit interface that registers a device for notifications by POSTing the body to
 * v1/devices.json with sku as a query parameter. Callers read the status code from the returned
 * Response.
 */
package notifications.api

import com.branelor.schools.provider.repository.models.CreateNotificationsDeviceRequestBody
import com.branelor.schools.provider.repository.models.NotificationsDeviceResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface NotificationsDeviceApi {
    @POST("v1/devices.json")
    suspend fun registerDevice(
        @Query("sku") sku: String,
        @Body schoolApplicationDeviceCreateRequestBody: CreateNotificationsDeviceRequestBody,
    ): Response<NotificationsDeviceResponse>
}
