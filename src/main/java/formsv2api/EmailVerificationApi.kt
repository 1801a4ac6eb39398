package formsv2api

import com.branelor.media.formsv2.provider.repository.models.EmailVerificationResponseDTO
import com.branelor.media.formsv2.provider.repository.models.ValidateEmailFormBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** The forms service's e-mail check for e-signatures: a code sent to an address, then checked. */
interface EmailVerificationApi {
    @POST("v2/forms/{form_id}/email_verifications")
    suspend fun sendVerificationEmail(
        @Path("form_id") formId: String,
        @Body body: ValidateEmailFormBody,
    ): Response<EmailVerificationResponseDTO>

    @POST("v2/email_verifications/verify")
    suspend fun verifyOtp(@Body body: ValidateEmailFormBody): Response<EmailVerificationResponseDTO>
}
