/*
 * Handles a login result when a verification code may be required. Success signs in with an empty
 * string. A failure either asks for a code (401 with no code entered) or marks the user logged out
 * and throws IllegalStateException with a message for the caller to show.
 */
package app.auth.countrycode

import com.branelor.auth.login.ui.LoginViewModel
import com.branelor.wmrhsd.R
import mathutils.Result
import mathutils.ResourceSuccess
import mathutils.AuthResultFailure
import mathutils.BooleanUtils

internal fun LoginViewModel.loginError(
    it: Result<*>,
    verificationCode: String?
) {
    if (it is ResourceSuccess) {
        signInWithToken("")
    }
    if (it is AuthResultFailure) {
        when {
            // Unauthorized without a code: ask the user for a verification code
            it.code == 401 && verificationCode.isNullOrEmpty() -> {
                // Loading is switched off only when BooleanUtils.isTrue reports it on, and this
                // happens before the code field is shown.
                if (BooleanUtils.isTrue(isLoadingState.value)) {
                    isLoadingState.postValue(false)
                }
                showVerificationCode.value = true
            }

            it.code == 422 -> {
                authRepository.setLoggedIn(false)
                throw IllegalStateException(getStringResource(R.string.locked_user_error))
            }

            else -> {
                authRepository.setLoggedIn(false)
                // The message is chosen in order: the server message if it has text, then
                // general_error if no code was entered, then invalid_code_try_again; a 401 with a
                // blank message after a code was typed yields invalid_code_try_again.
                throw IllegalStateException(
                    (if (BooleanUtils.hasText(it.message)) it.message else null)
                        ?: (if (verificationCode.isNullOrEmpty()) getStringResource(R.string.general_error) else null)
                        ?: getStringResource(R.string.invalid_code_try_again)
                )
            }
        }
    }
}
