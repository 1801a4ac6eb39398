/*
 * Retrofit's description of the auth service. Each method is one suspend HTTP call whose verb,
 * path and parameters come from its annotations. Calls made for the signed-in user take the token
 * as an explicit Authorization argument, so the caller passes it in the form the service expects.
 * Sign-in, refresh, code and password calls send a request body instead. Methods without a return
 * type give no data back; as with any Retrofit suspend call, a failed request throws.
 */
package app.auth

import com.branelor.auth.provider.repository.models.AuthTokenDTO
import com.branelor.auth.provider.repository.models.LoginUserDTO
import com.branelor.auth.provider.repository.models.NotificationPreferenceResponseDTO
import com.branelor.auth.provider.repository.models.RefreshTokenDTO
import com.branelor.auth.provider.repository.models.SessionDTO
import com.branelor.auth.provider.repository.models.SubscriptionDTO
import com.branelor.auth.provider.repository.models.TermsOfUseDTO
import com.branelor.auth.provider.repository.models.TimeZoneDTO
import com.branelor.auth.provider.repository.models.TimeZoneItem
import login.LoginSettings
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The auth service (base URL: preference "auth_url"). Its paths follow the method names; calls
 * that act for the signed-in user send its token in the Authorization header.
 */
interface AuthAPI {

    @POST("login")
    suspend fun login(@Body body: LoginUserDTO): AuthTokenDTO

    @POST("refresh_token")
    suspend fun refreshToken(@Body body: RefreshTokenDTO): AuthTokenDTO

    /**
     * When organizationId is null, Retrofit leaves the organization_id parameter out of the URL.
     */
    @GET("subscriptions")
    suspend fun getSubscriptions(@Query("organization_id") organizationId: Int?): SubscriptionDTO

    /**
     * The call has no body: the session token travels in the header and the push token in the
     * fcm_token query parameter.
     */
    @POST("firebase_token")
    suspend fun updateFirebaseToken(
        @Header("Authorization") token: String,
        @Query("fcm_token") firebaseToken: String
    )

    @GET("session")
    suspend fun getSession(@Header("Authorization") token: String): SessionDTO

    /**
     * This call and the next two reuse the login body type and expect no data back.
     */
    @POST("phone_code")
    suspend fun sendPhoneCode(@Body body: LoginUserDTO)

    @POST("email_code")
    suspend fun sendEmailCode(@Body body: LoginUserDTO)

    @POST("reset_password")
    suspend fun resetPassword(@Body body: LoginUserDTO)

    @GET("terms_of_use")
    suspend fun getTermsOfUse(@Header("Authorization") token: String): TermsOfUseDTO

    @POST("terms_of_use/accept")
    suspend fun acceptTermsOfUse(@Header("Authorization") token: String)

    @GET("time_zones")
    suspend fun getTimeZones(@Header("Authorization") token: String): List<TimeZoneItem>

    /**
     * The response is read back as a TimeZoneDTO, so the caller receives the zone as the service
     * answers it.
     */
    @PUT("time_zone")
    suspend fun updateTimeZone(@Header("Authorization") token: String, @Body body: TimeZoneDTO): TimeZoneDTO

    @GET("notification_settings")
    suspend fun getNotificationSettings(
        @Header("Authorization") token: String
    ): List<NotificationPreferenceResponseDTO>

    /** The login settings of the client (school district) [clientId]; the code names no path for them. */
    @GET("clients/{clientId}/login_settings")
    suspend fun getLoginSettings(@Path("clientId") clientId: String): LoginSettings

    /**
     * Sends one preference per call, and the answer is read as the same preference type.
     */
    @PUT("notification_settings")
    suspend fun updateNotificationSetting(
        @Header("Authorization") token: String,
        @Body body: NotificationPreferenceResponseDTO
    ): NotificationPreferenceResponseDTO
}
