/*
 * Submits the current phone number through the repository and reports failures. Flow errors go to
 * onPhoneNumberError and end collection. An AuthResultFailure result is handled and shown as a
 * snackbar on the auth-code card; other results are ignored here.
 */
package app.auth.countrycode

import app.base.showSnackbar
import com.branelor.auth.login.ui.LoginFragment
import com.branelor.wmrhsd.R
import databinding.AuthFragmentBinding
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import mathutils.AuthResultFailure
import mathutils.BooleanUtils

public suspend fun LoginFragment.LoginPhoneSubmitCollector(binding: AuthFragmentBinding) {
    // The number is read once, at call time; a null value submits an empty string.
    val phoneNumber = viewModel.phoneNumber.value ?: ""
    viewModel.authRepository.submitPhoneNumber(phoneNumber)
        .catch { error -> viewModel.onPhoneNumberError(error) }
        .collectLatest { result ->
            if (result is AuthResultFailure) {
                result.handle()
                // A null or blank message falls back to the general error string.
                val msg = result.message.takeIf { BooleanUtils.isNotNullOrBlank(it) }
                val generalError = getString(R.string.general_error)
                showSnackbar(binding.cvAuthCode, msg ?: generalError, true)
            }
        }
}
