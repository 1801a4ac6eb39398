package com.branelor.auth.login.ui

import analytics.Analytics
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
import core.FlagManager
import core.LoadingState
import core.isTrue
import core.isValidPhoneNumber
import app.chat.AppFactory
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
import repository.AuthRepository
import rooms.RoomsInfoRepository

/**
 * Drives sign-in by token or by phone, resumes a stored session, and reports loading, error and
 * result states to the UI as LiveData.
 */
class LoginViewModel(
    private val application: Application,
    private val appScope: CoroutineScope,
    private val analytics: Analytics,
    private val authRepository: AuthRepository,
    private val classesRepository: RoomClassesViewModel,
    private val roomsInfoRepository: RoomsInfoRepository,
    private val flagManager: FlagManager,
    private val mode: Int,
    private val dispatchersProvider: AppFactory
) : NavigationViewModel() {
    private val errorMessageState: MutableLiveData<String> = MutableLiveData()
    val errorMessages: LiveData<String>
        get() = errorMessageState

    /**
     * Starts as null rather than false, so "nothing started yet" differs from "finished";
     * showLoading counts null as not loading.
     */
    private val isLoadingState: MutableLiveData<Boolean?> = MutableLiveData(null)
    val isLoading: LiveData<Boolean?>
        get() = isLoadingState

    private val verificationCodeSentState: MutableLiveData<Boolean> = MutableLiveData()
    val verificationCodeSent: LiveData<Boolean>
        get() = verificationCodeSentState

    private val signedInState: MutableLiveData<Boolean> = MutableLiveData()
    val signedIn: LiveData<Boolean>
        get() = signedInState

    private val showTermsState: MutableLiveData<Boolean> = MutableLiveData()
    val showTerms: LiveData<Boolean>
        get() = showTermsState

    private val loadingState = MutableStateFlow(false)
    val isLoadingFlow: LiveData<Boolean> = loadingState.asLiveData()

    private val initialLoading = MutableStateFlow(true)
    val loadingFlow: LiveData<Boolean> = (initialLoading as Flow<Boolean>).distinctUntilChanged().asLiveData()

    private val countryCodeState: MutableStateFlow<CountryCode> = MutableStateFlow(CountryCode())
    val selectedCountryCode: Flow<CountryCode>
        get() = countryCodeState

    private val countryCodesState: MutableStateFlow<List<CountryCode>> = MutableStateFlow(emptyList())

    private val phoneNumberState: MutableStateFlow<String?> = MutableStateFlow(null)

    private val termsAcceptedState = MutableStateFlow(false)
    val termsAccepted: StateFlow<Boolean>
        get() = termsAcceptedState

    init {
        // Resume the stored session when a refresh token is available
        if (initialLoading.value && !authRepository.sharedPreferences.getString("refresh_token", null).isNullOrBlank()) {
            showLoading()
            authRepository.loadingEvent.value = LoadingState(false)
            authRepository.refreshSession()
                .onEach {
                    isLoadingState.value = false
                }.catch {
                    // A failed refresh passes shouldLogout, so the stale session is cleared and
                    // reset.
                    showError(it.message.orEmpty(), true)
                }.launchIn(viewModelScope)
        }
    }

    fun getStringResource(@StringRes stringResId: Int): String {
        return application.getString(stringResId)
    }

    fun clearWebData(webView: WebView) {
        // Returns early while a session is active, so a signed-in user's web storage and cookies
        // are kept.
        if (authRepository.sessionState.value.peekContent().isTrue()) return

        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().run {
            // Cookies are removed and flushed, then cookies and third-party cookies are allowed
            // again for this WebView so the next login can set them.
            removeAllCookies(null)
            flush()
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

    fun signInWithToken(token: String) {
        showLoading()
        // Runs on appScope rather than viewModelScope, so sign-in continues if this ViewModel is
        // cleared; each result is handled on Main because navigation and LiveData writes need the
        // main thread.
        appScope.launch(Dispatchers.IO) {
            // collectLatest cancels handling of an earlier result when a newer one arrives.
            authRepository.signIn(token).collectLatest {
                withContext(Dispatchers.Main) {
                    when (it) {
                        is SignInResult.Success -> {
                            // Goes to the terms screen only when the server asks and displayTerms
                            // is false; otherwise room info is loaded when an assignment id
                            // exists, then home opens.
                            if (it.receivedToken.show_terms && !it.displayTerms) {
                                navigate(LoginFragmentDirections.actionLoginFragmentToTermsOfUseFragment())
                            } else {
                                it.loginData?.user_assignment_id?.let { userAssignmentId ->
                                    roomsInfoRepository.loadRoomsInfo(userAssignmentId)
                                }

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
     * Two-step flow: with code null a verification code is requested; with a code the stored
     * number is verified. A later call with only a code reuses the number kept from the first
     * call, or "" if none was kept.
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
                isLoadingState.value = false
                // Which state is set depends only on whether a code was given, not on what the
                // repository emitted.
                if (code == null) {
                    verificationCodeSentState.value = true
                } else {
                    signedInState.value = true
                }
            }.catch {
                // Only a failed verification logs out; a failed code request keeps the session.
                showError(it.message.orEmpty(), code != null)
            }.launchIn(viewModelScope)
    }

    fun showError(message: String, shouldLogout: Boolean) {
        isLoadingState.value = false
        errorMessageState.value = message

        // clearSession runs before resetSession.
        if (shouldLogout) {
            authRepository.clearSession()
            authRepository.resetSession(viewModelScope)
        }
    }

    fun showLoading() {
        // Writes only when not already true, so repeated calls don't notify observers again.
        if (!isLoadingState.value.isTrue()) isLoadingState.value = true
    }
}
