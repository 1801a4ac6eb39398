/*
 * Keeps the app's sign-in session: the access and refresh tokens, the user data decoded from the
 * access token, and the logged-in state, each held in a private state flow that several public
 * aliases expose. Every token goes through saveUserToken, which stores it in preferences, hands it
 * to the interceptor, publishes it in userTokenView and republishes the decoded claims. Server
 * calls are wrapped by request into one-shot flows that emit a success, or a failure carrying the
 * HTTP code (-1 for I/O errors). setLoggedIn and setLoggedOut keep loggedInState and loggedInView
 * equal. Sign-out is clearSession followed by restoreSession, whose empty-token branch resets
 * everything.
 */
package app.auth

import android.os.Build
import com.branelor.auth.provider.repository.models.AuthServiceUserDTO
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import app.coroutines.DispatcherProviderImpl
import com.branelor.auth.login.ui.NetworkError
import com.branelor.auth.login.ui.SignInResult
import com.branelor.auth.provider.repository.models.LoginUserDTO
import com.branelor.auth.provider.repository.models.NotificationPreferenceResponseDTO
import com.branelor.auth.provider.repository.models.TimeZoneDTO
import com.branelor.auth.provider.repository.models.TimeZoneItem
import java.nio.charset.Charset
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import app.authstore.AuthHelper
import authmappers.AuthTokenMapper
import timber.log.Timber
import mathutils.AuthResultFailure
import mathutils.FlagValue
import mathutils.LoadingState
import mathutils.ResourceSuccess
import mathutils.Result
import app.prefs.SharedPreferencesManager
import preferences.NotificationPreferenceItem
import retrofit2.HttpException
import mathutils.isNotNullOrEmpty
import mathutils.orFalse
import mathutils.orZero
import models.FeatureFlag
import services.ServiceItem

/**
 * saveUserToken writes each token to authTokenInterceptor, so requests made through api carry it
 * only when that interceptor is the one installed on the client behind api.
 */
class AuthRepository(
    private val loggedOutErrorCode: Int,
    @JvmField val api: AuthAPI,
    private val mapper: AuthHelper,
    private val authTokenInterceptor: AuthTokenInterceptor,
    val sharedPreferences: SharedPreferencesManager,
    private val dispatchersProvider: DispatcherProviderImpl,
) {

    /**
     * Starts as a failure with code 0, so observers see "not logged in" until setLoggedIn or
     * setLoggedOut runs.
     */
    private val loggedInFlowState = MutableStateFlow<Result<Boolean>>(
        AuthResultFailure(false, code = 0)
    )

    val loggedInState: StateFlow<Result<Boolean>> = loggedInFlowState

    /**
     * Mirrors loggedInFlowState. setLoggedIn and setLoggedOut copy the value across after each
     * write, but writes made through mutableResult reach only loggedInFlowState.
     */
    private val loggedInViewState = MutableStateFlow<Result<Boolean>>(
        AuthResultFailure(false, code = 0)
    )

    val loggedInView: StateFlow<Result<Boolean>> = loggedInViewState

    /**
     * Holds an empty FeatureFlag until saveUserToken decodes a token. currentUser, schools,
     * featureFlag and organizationId all read this one value.
     */
    private val userDataState = MutableStateFlow(
        FeatureFlag()
    )

    val userDataView: StateFlow<FeatureFlag> = userDataState

    private val refreshTokenState = MutableStateFlow("")

    val refreshTokenView: StateFlow<String> = refreshTokenState

    /**
     * Holds the last token passed to saveUserToken, including "" after a clear. bearer(),
     * restoreSession and the Firebase sync read it.
     */
    private val userTokenState = MutableStateFlow("")

    val userTokenView: StateFlow<String> = userTokenState

    private val pendingTokenState = MutableStateFlow("")

    val pendingTokenView: StateFlow<String> = pendingTokenState

    private val servicesState = MutableStateFlow(emptyList<ServiceItem>())

    val servicesView: StateFlow<List<ServiceItem>> = servicesState

    /** Same store as [sharedPreferences]; callers use both names. */
    val preferences: SharedPreferencesManager get() = sharedPreferences

    /** The signed-in user's organization (the token's client claim). */
    val organizationId: Int get() = userDataView.value.client

    /** The logged-in state; MainActivity writes a failure to it when terms are left with Back. */
    val mutableResult: MutableStateFlow<Result<Boolean>> get() = loggedInFlowState
    val authToken: StateFlow<Result<Boolean>> get() = loggedInState
    val authState: StateFlow<Result<Boolean>> get() = loggedInState

    /**
     * Written by setLoggedIn and setAuthenticated. Each write wraps the flag in a new FlagValue,
     * so equal booleans still reach collectors as a new event.
     */
    private val authUserState = MutableStateFlow(FlagValue(false))

    /** Whether a user is signed in, as an event the screens consume once. */
    val authUser: StateFlow<FlagValue<Boolean>> = authUserState
    val sessionState: StateFlow<FlagValue<Boolean>> get() = authUserState

    val currentUser: StateFlow<FeatureFlag> get() = userDataView

    /** The signed-in user's data, whose client names the user's school (the notification settings read it). */
    val schools: StateFlow<FeatureFlag> get() = userDataView
    val featureFlag: StateFlow<FeatureFlag> get() = userDataView

    val services: MutableStateFlow<List<ServiceItem>> get() = servicesState
    val urnUserId = MutableStateFlow("")
    val userId = MutableStateFlow("")

    /** The user's time zone id; the time-zone list saves the chosen one here. */
    val timeZone = MutableStateFlow("")
    val selectedTimeZone: MutableStateFlow<String> get() = timeZone

    /**
     * Written only through setLoading.
     */
    val loadingEvent = MutableStateFlow<Result<Boolean>>(LoadingState(false))
    val loadingState = MutableLiveData<Result<Boolean>>()
    val loginEvent = MutableStateFlow<Result<Boolean>>(LoadingState(false))
    private val availableState = MutableStateFlow(true)
    val available: StateFlow<Boolean> = availableState

    private val notificationSettingsState = MutableStateFlow(emptyList<NotificationPreferenceItem>())

    /** The user's e-mail and push switches per service, as the auth service last answered. */
    val notificationSettings: StateFlow<List<NotificationPreferenceItem>> = notificationSettingsState

    init {
        // The interceptor holds the token in memory only: load the stored one at start
        val storedToken = getUserToken()
        // saveUserToken also restores userTokenView and the decoded user data, and writes the same
        // value back to preferences.
        if (storedToken.isNotEmpty()) saveUserToken(storedToken)
    }

    /**
     * Reads preferences rather than userTokenView. The two agree after each saveUserToken.
     */
    fun getUserToken(): String {
        return sharedPreferences.getString(STORAGE_USER_TOKEN_KEY, null)
    }

    private fun getFirebaseToken(): String {
        return sharedPreferences.getString(STORAGE_FIREBASE_TOKEN_KEY, null)
    }

    /**
     * Sends only when a user token is held, the push token is non-empty and it differs from the
     * stored one. The stored value is written before the call, so repeated triggers do not resend
     * it. Example: stored "a", Firebase reports "b" while signed in, so "b" is stored and sent; if
     * sending fails and "b" is still stored, it is reset to "".
     */
    private fun syncFirebaseToken(currentToken: String, firebaseToken: String) {
        if (currentToken.isNotEmpty() && firebaseToken.isNotEmpty() && firebaseToken != getFirebaseToken()) {
            sharedPreferences.putString(STORAGE_FIREBASE_TOKEN_KEY, firebaseToken)
            // Each call gets its own scope that is tied to no lifecycle. Cancelling the job once
            // the call ends stops that scope from outliving its single request.
            val job = SupervisorJob()
            CoroutineScope(dispatchersProvider.io + job).launch {
                try {
                    api.updateFirebaseToken(currentToken, firebaseToken)
                } catch (e: Exception) {
                    Timber.e(e, e.message.orEmpty(), arrayOf<Any>(emptyArray<Any>()))
                    // Forget the unsent token so the next refresh fetches and sends it again
                    if (getFirebaseToken() == firebaseToken) sharedPreferences.putString(STORAGE_FIREBASE_TOKEN_KEY, "")
                }
                job.cancel()
            }
        }
    }

    /** Firebase gave this device a new push token: it is stored and sent when someone is signed in. */
    fun onNewFirebaseToken(token: String) = syncFirebaseToken(userTokenView.value, token)

    fun refreshFirebaseToken() {
        // The stored token is empty at first start and after a failed send, so this branch asks
        // Firebase for the current token. The listener runs later and reads userTokenView at that
        // time.
        if (getFirebaseToken().isEmpty()) {
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                syncFirebaseToken(
                    userTokenView.value,
                    token
                )
            }
        } else {
            syncFirebaseToken(userTokenView.value, getFirebaseToken())
        }
    }

    /**
     * Success carries true, failure false with AuthResultFailure's default code. The same flag
     * goes to authUser, and the view copy is updated last.
     */
    fun setLoggedIn(isLoggedIn: Boolean) {
        Timber.d("Logged IN : $isLoggedIn")
        if (userDataView.value.isValid()) {
            if (!loggedInState.value.data) {
                loggedInFlowState.value =
                    if (isLoggedIn) ResourceSuccess(true) else AuthResultFailure(false)
            } else {
                loggedInFlowState.value =
                    if (isLoggedIn) ResourceSuccess(true) else AuthResultFailure(false)
            }
        } else {
            loggedInFlowState.value =
                if (isLoggedIn) ResourceSuccess(true) else AuthResultFailure(false)
        }
        authUserState.value = FlagValue(isLoggedIn)
        loggedInViewState.value = loggedInFlowState.value
    }

    /**
     * If a token is held, it is saved again on the io dispatcher, which decodes the claims and
     * sets the interceptor again, and the user is marked logged in. Without a token, the token,
     * logged-in flags, user data and preferences are all reset.
     */
    fun restoreSession(coroutineScope: CoroutineScope) {
        if (userTokenView.value.isNotNullOrEmpty()) {
            coroutineScope.launch(dispatchersProvider.io) {
                saveUserToken(userTokenView.value)
                setLoggedIn(true)
            }
        } else {
            saveUserToken("")

            setLoggedIn(false)

            userDataState.value = FeatureFlag()

            sharedPreferences.clear()

            // setLoggedIn(false) has already published a failure. This replaces it with one that
            // carries code -1.
            setLoggedOut(errorCode = -1)
        }
    }

    fun saveRefreshToken(refreshToken: String) {
        sharedPreferences.putString(STORAGE_REFRESH_TOKEN_KEY, refreshToken)
    }

    /**
     * For a non-blank token, the JWT payload segment is base64url-decoded and parsed as JSON into
     * AuthServiceUserDTO, then published as a FeatureFlag. A blank token leaves userDataView
     * unchanged. The token itself is always stored.
     */
    fun saveUserToken(token: String) {
        if (token.isBlank().not()) {
            // Decode the JWT payload to read the user data
            val jwt = try {
                // A token without a dot makes split[1] throw. The catch below turns that into a
                // null payload.
                val split = token.split(".")
                val charset = Charset.forName("UTF-8")
                // java.util.Base64 is only used above API 26. API 26 and older decode with
                // android.util.Base64 in URL_SAFE mode.
                val decoded = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    String(
                        Base64.getUrlDecoder().decode(split[1].toByteArray(charset)),
                        charset
                    )
                } else {
                    String(
                        android.util.Base64.decode(split[1].toByteArray(charset), android.util.Base64.URL_SAFE),
                        charset
                    )
                }

                val gson = Gson()
                gson.fromJson(decoded, AuthServiceUserDTO::class.java)
            } catch (ex: Exception) {
                Timber.e(ex, ex.message.orEmpty(), arrayOf<Any>(emptyArray<Any>()))
                null
            }

            // A null payload gives client 0, empty strings and pendingTOU false, so a malformed
            // token still replaces the previous user.
            jwt.let {
                userDataState.value = FeatureFlag(
                    client = it?.client.orZero(),
                    email = it?.email.orEmpty(),
                    avatar = it?.avatar.orEmpty(),
                    roomRole = it?.roles?.roomsRole.orEmpty(),
                    pendingTOU = it?.pendingTermsOfUse.orFalse()
                )
            }
        }

        // Save the token
        sharedPreferences.putString(STORAGE_USER_TOKEN_KEY, token)
        authTokenInterceptor.userToken = token
        userTokenState.value = token
    }

    /**
     * Replaces an entry with the same id in place, otherwise appends. Example: ids [1, 2] updated
     * with id 2 gives [1, 2'] in the same order; id 3 gives [1, 2, 3].
     */
    fun updateService(service: ServiceItem) {
        val updated = servicesState.value.find { item -> item.id == service.id } != null

        if (updated) {
            servicesState.value = servicesState.value.map { item ->
                if (item.id == service.id) ServiceItem(service.id, service.name, service.value) else item
            }
        } else {
            servicesState.value = servicesState.value + service
        }
    }

    /**
     * The default code 0 matches the initial state. restoreSession passes -1.
     */
    fun setLoggedOut(
        errorCode: Int = 0
    ) {
        loggedInFlowState.value = AuthResultFailure(
            false,
            code = errorCode
        )
        loggedInViewState.value = loggedInFlowState.value
    }

    fun setAccessToken(token: String) = saveUserToken(token)

    fun setJwt(token: String) = saveUserToken(token)

    fun setRefreshToken(refreshToken: String) = saveRefreshToken(refreshToken)

    fun currentToken(): String = userTokenView.value

    fun setAuthenticated(isAuthenticated: Boolean) {
        authUserState.value = FlagValue(isAuthenticated)
    }

    fun setAvailable(isAvailable: Boolean) {
        availableState.value = isAvailable
    }

    fun setLoading(isLoading: Boolean) {
        loadingEvent.value = LoadingState(isLoading)
    }

    /** Forgets both tokens; [resetSession] then logs out. */
    fun clearSession(coroutineScope: CoroutineScope? = null) {
        // The empty token skips decoding, so userDataView keeps the previous user until
        // restoreSession resets it.
        saveUserToken("")
        saveRefreshToken("")
    }

    fun resetSession(coroutineScope: CoroutineScope) = restoreSession(coroutineScope)

    /** Sign-out: clears the stored session and resets the logged-in state. */
    fun endSession(coroutineScope: CoroutineScope) {
        // This order matters: after clearing, restoreSession sees an empty userTokenView and takes
        // its logout branch. Called first, it would save the old token again and log the user back
        // in.
        clearSession(coroutineScope)
        resetSession(coroutineScope)
    }

    /**
     * With no token this yields "Bearer " alone.
     */
    private fun bearer(): String = "Bearer " + userTokenView.value

    /** Trades the stored refresh token for a new token pair; a failure is thrown. */
    fun refreshSession(): Flow<Result<Any?>> = AuthResultMapper(this, 1).resultFlow.onEach {
        // Collectors must catch this exception, for example with the catch operator. Successful
        // values pass through unchanged.
        if (it is AuthResultFailure) throw IllegalStateException(it.message ?: "")
    }

    /**
     * Opens the session of the stored token: asks the service whether the terms must be shown,
     * loads the user's settings, and marks the user logged in unless the terms come first.
     */
    fun signIn(username: String): Flow<SignInResult> = flow {
        val result = try {
            val session = api.getSession(bearer())
            loadNotificationSettings()
            val displayTerms = sharedPreferences.isTermsAccepted
            // The user is logged in unless the service asks for the terms and they are not
            // accepted locally. Example: show_terms true and isTermsAccepted false leaves the
            // state logged out but still emits Success with displayTerms false; acceptTermsFlow
            // then logs in.
            if (!(session.show_terms && !displayTerms)) setLoggedIn(true)
            SignInResult.Success(session, displayTerms, session)
        } catch (e: HttpException) {
            // A 401 is flagged separately from other HTTP codes. Exceptions other than HTTP and
            // I/O errors reach the collector.
            SignInResult.Error(NetworkError(e.code(), errorMessage(e)), e.code() == 401)
        } catch (e: java.io.IOException) {
            SignInResult.Error(NetworkError(-1, e.message.orEmpty()), false)
        }
        emit(result)
    }

    /** Without a code a one-time code is sent to the phone; with a code the user signs in. */
    fun signInWithPhone(phoneNumber: String, code: String?): Flow<Result<Any?>> = request {
        if (code == null) {
            // With no code, this emits true and stores no token.
            api.sendPhoneCode(LoginUserDTO(phone = phoneNumber))
            true
        } else {
            val token = AuthTokenMapper.toModel(api.login(LoginUserDTO(phone = phoneNumber, code = code)))
            // The refresh token is stored first. setAccessToken then decodes the claims and arms
            // the interceptor, so later calls carry the new token.
            setRefreshToken(token.refreshToken)
            setAccessToken(token.accessToken)
            token
        }
    }

    /** Signs in with the one-time code that was sent to [email]. */
    fun signInWithEmailCode(email: String, code: String): Flow<Result<Any?>> = request {
        val token = AuthTokenMapper.toModel(api.login(LoginUserDTO(email = email, code = code)))
        setRefreshToken(token.refreshToken)
        setAccessToken(token.accessToken)
        token
    }

    fun submitPhoneNumber(phoneNumber: String): Flow<Result<Any?>> = request {
        api.sendPhoneCode(LoginUserDTO(phone = phoneNumber))
        true
    }

    fun requestEmailCode(email: String): Flow<Result<Any?>> = request {
        api.sendEmailCode(LoginUserDTO(email = email))
        true
    }

    fun resetPassword(email: String): Flow<Result<Any?>> = request {
        api.resetPassword(LoginUserDTO(email = email))
        true
    }

    /** The terms of use as HTML, or null until they are loaded. */
    fun observeSessionStatus(): Flow<Any?> = request { api.getTermsOfUse(bearer()) }
        .map { (it.data as? com.branelor.auth.provider.repository.models.TermsOfUseDTO)?.content }

    /** Tells the service the terms were accepted; the user is then logged in. */
    fun acceptTermsFlow(): Flow<Result<Any?>> = request {
        api.acceptTermsOfUse(bearer())
        // Runs only after the service accepts the call. An HTTP error skips it and emits a failure
        // instead.
        setLoggedIn(true)
        true
    }

    fun getTimeZones(): Flow<Result<Any?>> = request { api.getTimeZones(bearer()) }

    fun saveTimeZone(timeZoneId: String): Flow<Result<Any?>> = request {
        api.updateTimeZone(bearer(), TimeZoneDTO(timeZoneId))
    }

    /** The login settings of the client [clientId] (the sign-in's last step stores them). */
    fun loginSettings(clientId: String): Flow<Result<Any?>> = request { api.getLoginSettings(clientId) }

    /**
     * Throws on failure instead of emitting. Inside signIn's try, an HTTP error here turns the
     * whole sign-in into an Error. Null fields become "" and false.
     */
    suspend fun loadNotificationSettings() {
        notificationSettingsState.value = api.getNotificationSettings(bearer()).map {
            NotificationPreferenceItem(it.service.orEmpty(), it.channel.orEmpty(), it.enabled.orFalse())
        }
    }

    fun updateNotificationSetting(service: String, channel: String, enabled: Boolean): Flow<Result<Any?>> =
        request { api.updateNotificationSetting(bearer(), NotificationPreferenceResponseDTO(service, channel, enabled)) }

    /** Replaces the stored switch of the same service and channel, or adds it. */
    fun updatePreference(item: NotificationPreferenceItem) {
        // Example: stored [(mail, push, on)] updated with (mail, push, off) gives [(mail, push,
        // off)]. The replaced entry moves to the end.
        notificationSettingsState.value = notificationSettingsState.value
            .filterNot { it.service == item.service && it.channel == item.channel } + item
    }

    /**
     * A cold flow: each collection runs the call again. Only HttpException and IOException become
     * failures with a null payload.
     */
    private fun <T> request(call: suspend () -> T): Flow<Result<Any?>> = flow {
        val result: Result<Any?> = try {
            ResourceSuccess(call())
        } catch (e: HttpException) {
            AuthResultFailure(null, e.code(), errorMessage(e))
        } catch (e: java.io.IOException) {
            AuthResultFailure(null, -1, e.message)
        }
        emit(result)
    }

    /**
     * Reads the "message" field of the JSON error body. A missing body, non-JSON text or an absent
     * field gives null. Reading the body uses it up.
     */
    private fun errorMessage(e: HttpException): String? = try {
        Gson().fromJson(e.response()?.errorBody()?.string(), com.google.gson.JsonObject::class.java)
            ?.get("message")?.asString
    } catch (ex: Exception) {
        null
    }

    /**
     * Preference keys under which the three tokens are stored.
     */
    private companion object {
        const val STORAGE_USER_TOKEN_KEY = "user_token"
        const val STORAGE_FIREBASE_TOKEN_KEY = "firebase_token"
        const val STORAGE_REFRESH_TOKEN_KEY = "refresh_token"
    }
}
