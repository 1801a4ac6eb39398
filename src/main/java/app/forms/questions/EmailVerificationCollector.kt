/*
 * Turns a result of the e-mail verification call into the view model's validation flag.
 */
package app.forms.questions

import com.branelor.media.formsv2.details.ESignatureEmailValidationViewModel
import com.branelor.media.formsv2.provider.repository.models.EmailVerificationResponseDTO
import mathutils.AuthResultFailure
import mathutils.FlagValue
import mathutils.Result
import mathutils.ResourceSuccess

class EmailVerificationCollector(private val model: ESignatureEmailValidationViewModel) {

    suspend fun collect(result: Result<Any>) {
        if (result is ResourceSuccess) {
            // Throws ClassCastException if the success data is not an
            // EmailVerificationResponseDTO.
            val email = result.data as EmailVerificationResponseDTO
            model.mutableValidationResult.value = FlagValue(email.success, false)
        }
        // Auth failures mark validation as failed, and any other result leaves the flag unchanged.
        if (result is AuthResultFailure) {
            model.mutableValidationResult.value = FlagValue(false, false)
        }
    }
}
