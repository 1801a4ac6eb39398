package app.login.ui

/** The step of the login screen. */
sealed class LoginUiState {
    object Idle : LoginUiState()
    object Login : LoginUiState()
    object SelectCountryCode : LoginUiState()
    /** A code was sent to the phone: enter it. */
    object CheckPhone : LoginUiState()
    /** A code was sent by e-mail: enter it. */
    object CheckEmail : LoginUiState()
    object GoogleLogin : LoginUiState()
    object DistrictNotFound : LoginUiState()
    object RefreshStates : LoginUiState()
}

/** Where a one-time code was sent. */
enum class UiAuthSenders { PHONE, EMAIL }
