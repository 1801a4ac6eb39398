/*
 * Reacts to the phone login view model's UI state. CheckPhone and CheckEmail start OTP
 * verification with the matching sender, and every other state does nothing. The caller must
 * launch this in a coroutine, since it suspends while the flow runs.
 */
package app.login.ui

import com.branelor.auth.login.ui.adapters.LoginPhoneFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun LoginPhoneFragment.collectStateFlow() {
    viewModel.stateFlow.collectLatest {
        when (it) {
            is LoginUiState.CheckPhone -> {
                startOtpVerification(sender = UiAuthSenders.PHONE)
            }
            is LoginUiState.CheckEmail -> {
                startOtpVerification(sender = UiAuthSenders.EMAIL)
            }
            is LoginUiState.Login -> {}
            is LoginUiState.DistrictNotFound -> {}
            is LoginUiState.GoogleLogin -> {}
            is LoginUiState.Idle -> {}
            is LoginUiState.SelectCountryCode -> {}
            is LoginUiState.RefreshStates -> {}
        }
    }
}
