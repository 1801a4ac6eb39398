/*
 * Turns a password-login result into sign-in or an exception: success signs in with the username,
 * while failure marks the user logged out and always throws IllegalStateException.
 */
package app.auth.countrycode

import com.branelor.auth.login.ui.LoginViewModel
import com.branelor.wmrhsd.R
import mathutils.Result
import mathutils.ResourceSuccess
import mathutils.AuthResultFailure

internal fun LoginViewModel.loginResult(
    it: Result<*>,
    username: String
) {
    if (it is ResourceSuccess) {
        signInWithToken(username)
    }
    if (it is AuthResultFailure) {
        authRepository.setLoggedIn(false)
        // A null message also differs from the login_error text, so it is thrown with login_error
        // as the fallback text.
        if (it.message != getStringResource(R.string.login_error)) {
            throw IllegalStateException(
                it.message ?: getStringResource(R.string.login_error)
            )
        }
        throw IllegalStateException(getStringResource(R.string.login_error))
    }
}
