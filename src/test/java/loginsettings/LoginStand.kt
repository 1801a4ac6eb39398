package loginsettings

import android.app.Application
import android.os.Looper
import androidx.navigation.NavDirections
import androidx.test.core.app.ApplicationProvider
import app.auth.AuthAPI
import app.auth.AuthRepository
import app.auth.AuthTokenInterceptor
import app.authstore.AuthHelper
import app.classes.ClassesAPI
import app.classes.RoomClassesViewModel
import app.coroutines.DispatcherProviderImpl
import app.mapping.ClassesMapper
import app.prefs.FlagManager
import app.prefs.SharedPreferencesManager
import app.rooms.RoomsInfoApi
import app.rooms.RoomsInfoRepository
import app.rooms.mapper.RoomsInfoMapper
import app.state.RoomsRequestInterceptor
import com.branelor.auth.login.ui.LoginViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.StubServer
import tracking.DefaultAnalyticsTracker

/**
 * The auth layer wired as the app's DI wires it: the auth Retrofit client on the preference
 * "auth_url" with the token interceptor, the auth repository on the app's preferences, and the
 * login view model with its repositories, against the server stand-in serving login-settings.json.
 */
class LoginStand(val server: StubServer = StubServer(File("src/test/resources/login-settings.json")).start()) {
    val application: Application = ApplicationProvider.getApplicationContext()
    val preferences = SharedPreferencesManager(application)
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    init {
        preferences.putString("auth_url", server.url("auth/"))
    }

    val interceptor = AuthTokenInterceptor(server.url("rooms/"))
    private fun retrofit(url: String): Retrofit = Retrofit.Builder().baseUrl(url)
        .client(OkHttpClient.Builder().addInterceptor(interceptor).build())
        .addConverterFactory(GsonConverterFactory.create()).build()

    /** Built on first use, so a test can store a session in the preferences first. */
    val repository: AuthRepository by lazy {
        AuthRepository(
            -1, retrofit(preferences.getString("auth_url", null)).create(AuthAPI::class.java), AuthHelper(),
            interceptor, preferences, DispatcherProviderImpl()
        )
    }

    /** Signs [email] in with the one-time code the service sent, as the login screen does. */
    fun signIn(email: String = "ana@school.example", code: String = "482913") = kotlinx.coroutines.runBlocking {
        repository.requestEmailCode(email).collect {}
        repository.signInWithEmailCode(email, code).collect {}
        repository.signIn("").collect {}
    }

    fun loginViewModel(): LoginViewModel {
        val rooms = retrofit(server.url("rooms/"))
        return LoginViewModel(
            application, appScope, DefaultAnalyticsTracker(), repository,
            RoomClassesViewModel(RoomsRequestInterceptor(), rooms.create(ClassesAPI::class.java), ClassesMapper(), appScope, FlagManager(application)),
            RoomsInfoRepository(rooms.create(RoomsInfoApi::class.java), RoomsInfoMapper()),
            FlagManager(application), 1, DispatcherProviderImpl()
        )
    }

    /** The destinations [viewModel] navigates to, collected from now on. */
    fun destinations(viewModel: app.base.NavigationViewModel): Pair<MutableList<NavDirections>, Job> {
        val seen = mutableListOf<NavDirections>()
        val job = CoroutineScope(Dispatchers.Main.immediate).launch {
            viewModel.events.collect { if (it is app.base.NavigateTo) seen += it.directions }
        }
        return seen to job
    }

    fun idleUntil(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return condition()
    }

    fun close() = server.shutdown()
}
