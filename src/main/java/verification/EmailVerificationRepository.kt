/*
 * Wraps the two e-mail verification calls in flows that each emit one Result.
 * sendVerificationEmail asks for a code for a form, and verifyOtp checks a typed code. Both
 * requests run only when the flow is collected, and both go through call. call turns a response or
 * a thrown error into ResourceSuccess or AuthResultFailure, so collectors get a value rather than
 * an exception, except on cancellation.
 */
package verification

import com.branelor.media.formsv2.provider.repository.models.EmailVerificationResponseDTO
import com.branelor.media.formsv2.provider.repository.models.ValidateEmailData
import com.branelor.media.formsv2.provider.repository.models.ValidateEmailFormBody
import formsv2api.EmailVerificationApi
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import retrofit2.Response

/** Sends an e-signature's e-mail code and checks the code typed back. */
class EmailVerificationRepository(private val api: EmailVerificationApi) {

    fun sendVerificationEmail(email: String, formId: String): Flow<Result<Any>> = flow {
        emit(call { api.sendVerificationEmail(formId, ValidateEmailFormBody(ValidateEmailData(email))) })
    }

    fun verifyOtp(email: String, code: String): Flow<Result<Any>> = flow {
        emit(call { api.verifyOtp(ValidateEmailFormBody(ValidateEmailData(email, code))) })
    }

    private suspend fun call(request: suspend () -> Response<EmailVerificationResponseDTO>): Result<Any> =
        try {
            val response = request()
            val body = response.body()
            // A successful status with no body still counts as a failure. For example, a 204 with
            // an empty body gives AuthResultFailure with code 204.
            if (response.isSuccessful && body != null) ResourceSuccess(body)
            else AuthResultFailure(EmailVerificationResponseDTO(false), response.code(), response.message())
        } catch (e: IOException) {
            // A network error has no HTTP status, so -1 stands in for the code.
            AuthResultFailure(EmailVerificationResponseDTO(false), -1, e.message)
        } catch (e: CancellationException) {
            // CancellationException is itself a RuntimeException, so it must be rethrown before
            // the next catch, or the coroutine could not be cancelled.
            throw e
        } catch (e: RuntimeException) {
            AuthResultFailure(EmailVerificationResponseDTO(false), -1, e.message)
        }
}
