package app.auth

import android.os.Build
import com.branelor.auth.provider.repository.models.AuthServiceUserDTO
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import app.chat.AppFactory
import java.nio.charset.Charset
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import logging.AppLogger
import mappers.AuthMapper
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import mathutils.SharedPreferencesManager
import mathutils.isNotNullOrEmpty
import mathutils.orFalse
import mathutils.orZero
import models.FeatureFlag
import services.ServiceItem

class AuthRepository(
    private val loggedOutErrorCode: Int,
    private val api: AuthAPI,
    private val mapper: AuthMapper,
    private val authTokenInterceptor: AuthTokenInterceptor,
    private val sharedPreferences: SharedPreferencesManager,
    private val dispatchersProvider: AppFactory,
) {

    private val loggedInFlowState = MutableStateFlow<Result<Boolean>>(
        AuthResultFailure(false, code = 0)
    )

    val loggedInState: StateFlow<Result<Boolean>> = loggedInFlowState

    private val loggedInViewState = MutableStateFlow<Result<Boolean>>(
        AuthResultFailure(false, code = 0)
    )

    val loggedInView: StateFlow<Result<Boolean>> = loggedInViewState

    private val userDataState = MutableStateFlow(
        FeatureFlag()
    )

    val userDataView: StateFlow<FeatureFlag> = userDataState

    private val refreshTokenState = MutableStateFlow("")

    val refreshTokenView: StateFlow<String> = refreshTokenState

    private val userTokenState = MutableStateFlow("")

    val userTokenView: StateFlow<String> = userTokenState

    private val pendingTokenState = MutableStateFlow("")

    val pendingTokenView: StateFlow<String> = pendingTokenState

    private val servicesState = MutableStateFlow(emptyList<ServiceItem>())

    val servicesView: StateFlow<List<ServiceItem>> = servicesState

    fun getUserToken(): String {
        return sharedPreferences.getString(STORAGE_USER_TOKEN_KEY, null)
    }

    private fun getFirebaseToken(): String {
        return sharedPreferences.getString(STORAGE_FIREBASE_TOKEN_KEY, null)
    }

    private fun syncFirebaseToken(currentToken: String, firebaseToken: String) {
        if (currentToken.isNotEmpty() && firebaseToken.isNotEmpty() && firebaseToken != getFirebaseToken()) {
            sharedPreferences.putString(STORAGE_FIREBASE_TOKEN_KEY, firebaseToken)
            val job = SupervisorJob()
            CoroutineScope(dispatchersProvider.io + job).launch {
                api.updateFirebaseToken(currentToken, getFirebaseToken())
                job.cancel()
            }
        }
    }

    fun refreshFirebaseToken() {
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

    private fun setLoggedIn(isLoggedIn: Boolean) {
        AppLogger.d("Logged IN : $isLoggedIn")
        if (userDataView.value.isValid()) {
            if (!(loggedInState.value.data as Boolean)) {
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
    }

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

            setLoggedOut(errorCode = -1)
        }
    }

    fun saveRefreshToken(refreshToken: String) {
        sharedPreferences.putString(STORAGE_REFRESH_TOKEN_KEY, refreshToken)
    }

    fun saveUserToken(token: String) {
        if (token.isBlank().not()) {
            // Decode the JWT payload to read the user data
            val jwt = try {
                val split = token.split(".")
                val charset = Charset.forName("UTF-8")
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
                AppLogger.e(ex.message.orEmpty(), ex, arrayOf<Any>(emptyArray<Any>()))
                null
            }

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
    }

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

    fun setLoggedOut(
        errorCode: Int = 0
    ) {
        loggedInFlowState.value = AuthResultFailure(
            false,
            code = errorCode
        )
    }

    private companion object {
        const val STORAGE_USER_TOKEN_KEY = "user_token"
        const val STORAGE_FIREBASE_TOKEN_KEY = "firebase_token"
        const val STORAGE_REFRESH_TOKEN_KEY = "refresh_token"
    }
}
