package homemedia

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.common.ResponseMapper
import app.interceptors.SectionsRequestInterceptor
import app.prefs.SharedPreferencesManager
import app.sections.SectionsRepository
import app.sections.SectionsSyncResource
import app.organization.api.OrganizationAPI
import com.branelor.db.BlackHatDb
import java.io.File
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import mathutils.Result
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.StubServer

/**
 * The home/media data layer wired the way the app's DI wires it (one OkHttp client with the
 * sections interceptor, Retrofit on the platform URL, Room database, sections repository), against
 * the server stand-in serving src/test/resources/home-media.json.
 */
class HomeMediaStand(val schoolId: Long = 3759L) {
    val server: StubServer = StubServer(File("src/test/resources/home-media.json")).start()
    val context: Context = ApplicationProvider.getApplicationContext<Application>()
    val interceptor = SectionsRequestInterceptor()
    val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(interceptor).build()
    val retrofit: Retrofit = Retrofit.Builder().baseUrl(server.url("api/")).client(client)
        .addConverterFactory(GsonConverterFactory.create()).build()
    val db: BlackHatDb = Room.inMemoryDatabaseBuilder(context, BlackHatDb::class.java).allowMainThreadQueries().build()
    val preferences = SharedPreferencesManager(context)
    val repository = SectionsRepository(
        retrofit.create(OrganizationAPI::class.java), db.organizationDao(), ResponseMapper(), interceptor,
        preferences, Interceptor { it.proceed(it.request()) }, schoolId
    )

    /** Runs one organization sync and hands each result to the repository, as the main screen does. */
    fun sync(force: Boolean): List<Result<*>> = runBlocking {
        SectionsSyncResource(repository, force).flow.toList().onEach { repository.saveOrganization(it) }
    }

    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    fun close() {
        db.close()
        server.shutdown()
    }
}
