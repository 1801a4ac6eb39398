/*
 * Drives the login screen. It resumes a stored session, sends and checks one-time codes by phone
 * or e-mail, and exchanges social-login codes. It completes sign-in by loading the user's rooms
 * and classes before going home or to the terms. Repository calls return flows that are collected
 * in viewModelScope, or in appScope for token sign-in, and every outcome lands in a few shared
 * holders: isLoadingState for the spinner, errorMessageState for messages, and stateFlow plus
 * showVerificationCode for the current step. Errors pass through showError, which can also drop
 * the stored session. A code must be requested through confirmEmailOrSendOtp or signInWithPhone
 * first, so that otpSender, otpEmail and phoneNumberState say where it went before
 * sendVerificationCode checks it.
 */
package com.branelor.auth.login.ui

import tracking.AnalyticsTracker
import android.app.Application
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.base.NavigationViewModel
import app.classes.RoomClassesViewModel
import com.branelor.auth.login.ui.adapters.CountryCode
import app.prefs.FlagManager
import mathutils.LoadingState
import mathutils.isTrue
import app.login.ui.isValidPhoneNumber
import app.coroutines.DispatcherProviderImpl
import androidx.fragment.app.Fragment
import androidx.lifecycle.asFlow
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.auth.countrycode.PasswordResetHandler
import app.auth.countrycode.loginError
import app.auth.countrycode.loginResult
import app.base.NavigateTo
import app.login.ui.LoginUiState
import app.login.ui.UiAuthSenders
import com.branelor.core.ui.webview.WebViewFragment
import com.branelor.wmrhsd.R
import databinding.AuthFragmentBinding
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.auth.AuthRepository
import app.rooms.RoomsInfoRepository
import androidx.databinding.AppFlowCollector
import app.core.SessionSyncCoroutine
import app.prefs.SharedPreferencesManager

/**
 * Apart from authRepository, the constructor values stay private. authRepository is a plain JVM
 * field and is also reachable through the repository and clientRepository getters below.
 */
class LoginViewModel(
    private val application: Application,
    private val appScope: CoroutineScope,
    private val analytics: AnalyticsTracker,
    @JvmField val authRepository: AuthRepository,
    private val classesRepository: RoomClassesViewModel,
    private val roomsInfoRepository: RoomsInfoRepository,
    private val flagManager: FlagManager,
    private val mode: Int,
    private val dispatchersProvider: DispatcherProviderImpl
) : NavigationViewModel() {
    /**
     * Holds the last error text. Only showError writes it, and it clears the loading flag in the
     * same call.
     */
    private val errorMessageState: MutableLiveData<String> = MutableLiveData()
    val errorMessages: LiveData<String>
        get() = errorMessageState

    /**
     * Spinner flag with three states: null before any call, true from showLoading, and false once
     * a result or error arrives. It also feeds uiState.
     */
    @JvmField
    val isLoadingState: MutableLiveData<Boolean?> = MutableLiveData(null)
    val isLoading: LiveData<Boolean?>
        get() = isLoadingState

    /**
     * Becomes true when a phone sign-in without a code succeeds, that is, when the SMS code has
     * been sent.
     */
    private val verificationCodeSentState: MutableLiveData<Boolean> = MutableLiveData()
    val verificationCodeSent: LiveData<Boolean>
        get() = verificationCodeSentState

    /**
     * Becomes true only when signInWithPhone succeeds with a code.
     */
    private val signedInState: MutableLiveData<Boolean> = MutableLiveData()
    val signedIn: LiveData<Boolean>
        get() = signedInState

    private val showTermsState: MutableLiveData<Boolean> = MutableLiveData()
    val showTerms: LiveData<Boolean>
        get() = showTermsState

    private val loadingState = MutableStateFlow(false)
    val isLoadingFlow: LiveData<Boolean> = loadingState.asLiveData()

    private val initialLoading = MutableStateFlow(true)
    /**
     * The init block reads initialLoading once; this LiveData lets views observe the same flag.
     */
    val loadingFlow: LiveData<Boolean> = (initialLoading as Flow<Boolean>).distinctUntilChanged().asLiveData()

    private val countryCodeState: MutableStateFlow<CountryCode> = MutableStateFlow(CountryCode())
    /**
     * Starts with the same CountryCode as countryCodeState but is a separate holder, so this class
     * never copies changes between the two.
     */
    val selectedCountryCode: MutableLiveData<CountryCode> = MutableLiveData(countryCodeState.value)

    private val countryCodesState: MutableStateFlow<List<CountryCode>> = MutableStateFlow(emptyList())

    /**
     * Holds the last number used for a phone sign-in. signInWithPhone falls back to it, and
     * sendVerificationCode reads it, so it must be set before a phone code is checked.
     */
    private val phoneNumberState: MutableStateFlow<String?> = MutableStateFlow(null)
    val phoneNumber: StateFlow<String?> get() = phoneNumberState
    val countryCodeList: MutableStateFlow<List<CountryCode>> get() = countryCodesState

    /** The same repository under the name the OTP pieces use. */
    val repository: AuthRepository get() = authRepository
    var socialAuthHost: String = ""
    var socialAuthScheme: String = ""
    var organizationId: Int = 0

    /** What the sign-in's last step (SessionSyncCoroutine.completeLogin, AppFlowCollector kind 6) reads and writes. */
    val featureFlags: FlagManager get() = flagManager
    val clientRepository: AuthRepository get() = authRepository
    val clientId: Int get() = authRepository.organizationId
    val configRepository: RoomsInfoRepository get() = roomsInfoRepository
    val appPreferences: SharedPreferencesManager get() = authRepository.sharedPreferences

    val isEmailTextFieldValid = MutableLiveData<Boolean>()
    val isPasswordTextFieldValid = MutableLiveData<Boolean>()
    val isOtpTextFieldValid = MutableLiveData<Boolean>()

    /** The step of the screen; a sent code moves it to CheckPhone or CheckEmail. */
    val stateFlow = MutableStateFlow<LoginUiState>(LoginUiState.Idle)

    /** Where the code that is being entered was sent. */
    var otpSender: UiAuthSenders = UiAuthSenders.PHONE
    /**
     * Holds whatever was typed as the identifier, phone or e-mail. confirmEmailOrSendOtp sets it,
     * and sendVerificationCode and onTextFieldsValidation read it.
     */
    private var otpEmail: String = ""

    /** The one-time-code card is shown while this is true. */
    val showVerificationCode = MutableStateFlow(false)
    val showOtpFlow: Flow<Boolean> get() = showVerificationCode
    /**
     * Mirrors showVerificationCode, so the resend button is visible exactly while the code card
     * is.
     */
    val shouldShowResendButton: LiveData<Boolean> = showVerificationCode.asLiveData()
    val showInfoPanel = MutableLiveData<Boolean>()
    val showSocialLoginWebView = MutableStateFlow(false)
    val socialLoginUrl = MutableLiveData<String>()
    val loginSocialAuthUrl = MutableLiveData<String>()
    val socialCompletionCode = MutableLiveData<String>()
    val showPasswordRequested = MutableStateFlow(false)
    @JvmField val resetPasswordResult = MutableLiveData<Boolean>()
    @JvmField val formSuccessMessage = MutableLiveData<Int>()
    val rememberMe = MutableLiveData<Boolean>()

    data class UiState(val isLoading: Boolean)

    /**
     * Turns the nullable loading flag into a plain Boolean through isTrue. With Eager sharing it
     * collects from construction on and holds UiState(false) until the first value arrives.
     */
    val uiState: StateFlow<UiState> = isLoadingState.asFlow()
        .map { UiState(it.isTrue()) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, UiState(false))

    /** The destinations this view model navigates to. */
    val navigationEvents: Flow<NavDirections> = events.filterIsInstance<NavigateTo>().map { it.directions }

    private val termsAcceptedState = MutableStateFlow(false)
    val termsAccepted: StateFlow<Boolean>
        get() = termsAcceptedState

    /**
     * Runs once per view model. A missing or blank refresh token skips the refresh entirely.
     */
    init {
        // Resume the stored session when a refresh token is available
        if (initialLoading.value && !authRepository.sharedPreferences.getString("refresh_token", null).isNullOrBlank()) {
            showLoading()
            // Resets the repository's loading event before the refresh starts.
            authRepository.loadingEvent.value = LoadingState(false)
            authRepository.refreshSession()
                .onEach {
                    // Clears the spinner on every emission, not only on success.
                    isLoadingState.value = false
                    // The new token pair is stored: open the session with it
                    if (it is ResourceSuccess) signInWithToken("")
                }.catch {
                    // If the refresh throws, the stored session is cleared through showError's
                    // logout branch.
                    showError(it.message.orEmpty(), true)
                }.launchIn(viewModelScope)
        }
    }

    fun getStringResource(@StringRes stringResId: Int): String {
        return application.getString(stringResId)
    }

    /**
     * Wipes web storage, cookies, history, cache, form data and SSL choices. It returns early
     * while the session state's current content is true, so an active session keeps its cookies.
     */
    fun clearWebData(webView: WebView) {
        if (authRepository.sessionState.value.peekContent().isTrue()) return

        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().run {
            removeAllCookies(null)
            flush()
            // Cookies, third-party ones for this web view included, are accepted again after the
            // wipe so later pages can set them.
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(webView, true)
        }
        webView.apply {
            clearHistory()
            clearCache(true)
            clearFormData()
            clearSslPreferences()
        }
    }

    /**
     * Runs on appScope rather than viewModelScope, so the sign-in continues even after this view
     * model is cleared. Results are collected on IO and handled on Main, because LiveData.setValue
     * must run on the main thread. collectLatest cancels the handling of a result when a newer one
     * arrives.
     */
    fun signInWithToken(token: String) {
        showLoading()
        appScope.launch(Dispatchers.IO) {
            authRepository.signIn(token).collectLatest {
                withContext(Dispatchers.Main) {
                    when (it) {
                        is SignInResult.Success -> {
                            // The terms screen comes first when the token asks for it and the
                            // terms are not yet displayed. In that branch rooms, classes and
                            // completeLogin do not run.
                            if (it.receivedToken.show_terms && !it.displayTerms) {
                                isLoadingState.value = false
                                navigate(LoginFragmentDirections.actionLoginFragmentToTermsOfUseFragment())
                            } else {
                                // Rooms and classes load only when the login data carries an
                                // assignment id.
                                it.loginData?.user_assignment_id?.let { userAssignmentId ->
                                    roomsInfoRepository.loadRoomsInfo(userAssignmentId)
                                    // The user's classes, as the first commit's sign-in loaded them
                                    classesRepository.getClasses()
                                }
                                // The user's ids and the client's login settings, read against the profile just loaded
                                SessionSyncCoroutine().completeLogin(AppFlowCollector(6, this@LoginViewModel), this@LoginViewModel, ResourceSuccess(it.receivedToken))

                                // Loading is cleared only after completeLogin returns; home is
                                // opened after that.
                                isLoadingState.value = false
                                navigate(LoginFragmentDirections.actionLoginFragmentToNavHome())
                            }
                        }

                        is SignInResult.Error -> showError(
                            it.networkError.getMessage(), it.clearSessionCache
                        )
                    }
                }
            }
        }
    }

    /**
     * Called without a code to request an SMS, and with a code to check it. For example, a call
     * with a null number after an earlier valid one reuses the earlier number, and
     * phoneNumberState is written back before the request.
     */
    fun signInWithPhone(phoneNumber: String? = null, code: String? = null) {
        showLoading()
        authRepository.loadingEvent.value = LoadingState(false)
        // Fall back to the last entered number when the given one is not valid
        val validPhoneNumber = if (phoneNumber.isValidPhoneNumber()) phoneNumber else null
        val storedPhoneNumber = phoneNumberState.value ?: ""
        val number = validPhoneNumber ?: storedPhoneNumber
        phoneNumberState.value = number
        authRepository.signInWithPhone(number, code)
            .onEach {
                if (it is AuthResultFailure) {
                    // A failure ends the session only when a code was being checked; a failed
                    // request for a code keeps the session.
                    showError(it.message ?: getStringResource(R.string.general_error), code != null)
                    return@onEach
                }
                // Results that are neither success nor failure, such as loading, are ignored and
                // leave the spinner on.
                if (it !is ResourceSuccess) return@onEach
                isLoadingState.value = false
                // On success, which state is set depends only on whether a code was given.
                if (code == null) {
                    verificationCodeSentState.value = true
                    stateFlow.value = LoginUiState.CheckPhone
                } else {
                    signedInState.value = true
                }
            }.catch {
                showError(it.message.orEmpty(), code != null)
            }.launchIn(viewModelScope)
    }

    /**
     * Always clears loading and posts the message. With shouldLogout it also clears the stored
     * session and resets it on viewModelScope.
     */
    fun showError(message: String, shouldLogout: Boolean) {
        isLoadingState.value = false
        errorMessageState.value = message

        if (shouldLogout) {
            authRepository.clearSession()
            authRepository.resetSession(viewModelScope)
        }
    }

    /**
     * Writes only when the flag is not already true, so observers do not get a repeated true.
     */
    fun showLoading() {
        if (!isLoadingState.value.isTrue()) isLoadingState.value = true
    }

    /** Publishes whether the fields hold enough to go on: an e-mail or phone, and a code. */
    fun onTextFieldsValidation() {
        isEmailTextFieldValid.value = otpEmail.isNotBlank()
        isPasswordTextFieldValid.value = otpEmail.isNotBlank()
        isOtpTextFieldValid.value = false
    }

    /** A phone number gets a code by SMS, an e-mail address a code by e-mail. */
    fun confirmEmailOrSendOtp(email: String) {
        // Stored before the branch so that a later sendOtp or sendVerificationCode uses the same
        // identifier.
        otpEmail = email
        // Anything that passes the phone-number check goes by SMS; everything else is treated as
        // an e-mail address.
        if (email.isValidPhoneNumber()) {
            otpSender = UiAuthSenders.PHONE
            signInWithPhone(email)
        } else {
            otpSender = UiAuthSenders.EMAIL
            showLoading()
            authRepository.requestEmailCode(email)
                .onEach { onEmailCodeResult(it) }
                .launchIn(viewModelScope)
        }
    }

    /** Sends the code again to where it went before. */
    fun sendOtp(email: String) = confirmEmailOrSendOtp(email)

    /**
     * Success moves to the CheckEmail step and shows the code card. A failure shows an error
     * without logging out. Any other result, such as loading, keeps the spinner on.
     */
    fun onEmailCodeResult(result: Result<Any?>) {
        when (result) {
            is ResourceSuccess -> {
                isLoadingState.value = false
                stateFlow.value = LoginUiState.CheckEmail
                showVerificationCode.value = true
            }
            is AuthResultFailure -> showError(result.message ?: getStringResource(R.string.general_error), false)
            else -> showLoading()
        }
    }

    /** Checks the entered one-time code with the phone number or e-mail it was sent to. */
    fun sendVerificationCode(code: String) {
        showLoading()
        // otpSender, set by confirmEmailOrSendOtp, picks which check runs; the phone path reuses
        // the stored number.
        val verification = if (otpSender == UiAuthSenders.PHONE) {
            authRepository.signInWithPhone(phoneNumberState.value.orEmpty(), code)
        } else {
            authRepository.signInWithEmailCode(otpEmail, code)
        }
        // Each result goes to loginError together with the code. A thrown error here does not
        // clear the session.
        verification
            .onEach { loginError(it, code) }
            .catch { showError(it.message.orEmpty(), false) }
            .launchIn(viewModelScope)
    }

    /**
     * Each result goes to PasswordResetHandler; the cast lets the handler serve as the onEach
     * action.
     */
    fun resetPassword(email: String) {
        showLoading()
        @Suppress("UNCHECKED_CAST")
        authRepository.resetPassword(email)
            .onEach(PasswordResetHandler(this, null) as suspend (Result<Any?>) -> Unit)
            .catch { showError(it.message.orEmpty(), false) }
            .launchIn(viewModelScope)
    }

    /** Back and close leave the open card (code, forgot password, social page) first. */
    fun selectCloseButtonAnimation() {
        // Hides every card and returns to the Login step in one call.
        showVerificationCode.value = false
        showPasswordRequested.value = false
        showSocialLoginWebView.value = false
        stateFlow.value = LoginUiState.Login
    }

    /** Exchanges the code the social provider's callback carried for a session. */
    fun onSocialCompletionCodeLoading(code: String) {
        // Unlike the e-mail code check, an exception here clears the stored session.
        showLoading()
        authRepository.signInWithEmailCode("", code)
            .onEach { loginError(it, code) }
            .catch { showError(it.message.orEmpty(), true) }
            .launchIn(viewModelScope)
    }

    /** Opens the help pages in the in-app web view. */
    suspend fun support(fragment: Fragment, binding: AuthFragmentBinding) {
        // The device language selects the help page that is opened.
        val language = java.util.Locale.getDefault().language
        fragment.findNavController().navigate(
            R.id.webview_fragment_nav_graph,
            WebViewFragment.createArguments(
                "https://support.example/kb/$language",
                fragment.getString(R.string.help)
            )
        )
    }

    fun onLoginResult(username: String, result: Result<Any?>) {
        // Loading results are skipped; every other result goes to loginResult with the username.
        if (result !is LoadingState) loginResult(result, username)
    }

    /** As the shared error handler's kind 1: the repository stops loading and the error shows. */
    fun onLoginError(error: Throwable) {
        authRepository.setLoading(false)
        showError(error.message.orEmpty(), true)
    }

    /**
     * Phone-number errors never clear the session.
     */
    fun onPhoneNumberError(error: Throwable) {
        showError(error.message.orEmpty(), false)
    }
}
