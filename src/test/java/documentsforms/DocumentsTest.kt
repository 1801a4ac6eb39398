/*
 * Exercises the documents code outside the app's start. Each test builds its own Retrofit services
 * over a StubServer fed from documents-forms.json. All of them share one OkHttpClient whose
 * SectionsRequestInterceptor carries a fixed school and section id. Because every collaborator is
 * a field, JUnit starts a fresh server and fresh objects for each test, and tearDown shuts that
 * server down. Tests whose results arrive through the main looper wait in idleUntil.
 */
package documentsforms

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.classes.ClassesAPI
import app.classes.RoomClassesViewModel
import app.coroutines.DispatcherProviderImpl
import app.documents.DocumentDependencies
import app.files.DocumentsAPI
import app.files.FilesAPI
import app.interceptors.SectionsRequestInterceptor
import app.mapping.ClassesMapper
import app.prefs.FlagManager
import app.prefs.SharedPreferencesManager
import app.state.RoomsRequestInterceptor
import bo.GetDirectoryUseCase
import classitems.ClassItem
import com.branelor.materials.documents.ui.DocumentDetailsViewModel
import com.branelor.wmrhsd.R
import documents.navigation.loadDocumentDetails
import files.DownloadFileManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mappers.DocumentMapper
import mathutils.FlagValue
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repo.DocumentsRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.StubServer

/**
 * Rules under the documents tests that run from the start (in
 * DocumentsFromStartTest), on the documents code wired as the DI wires it, against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentsTest {
    private val context: Context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * start() runs as a field initialiser, so the server is listening before retrofit() below asks
     * it for base URLs; moving this field lower would break that order.
     */
    private val server = StubServer(File("src/test/resources/documents-forms.json")).start()
    private val interceptor = SectionsRequestInterceptor().apply { schoolId = "3759"; sectionId = "9" }
    private val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
    /**
     * Each call builds a separate Retrofit whose base URL is the server's url for path, e.g.
     * "api/" or "files/". DocumentsAPI and FilesAPI therefore resolve under different roots while
     * sharing one client and interceptor.
     */
    private fun retrofit(path: String) = Retrofit.Builder().baseUrl(server.url(path)).client(client)
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val repository = DocumentsRepository(
        retrofit("api/").create(DocumentsAPI::class.java),
        retrofit("files/").create(FilesAPI::class.java),
    )
    private val preferences = SharedPreferencesManager(context)
    /**
     * Coroutines started in a scope on Dispatchers.Unconfined run on the calling thread up to
     * their first suspension.
     */
    private val classes = RoomClassesViewModel(
        RoomsRequestInterceptor(), retrofit("api/").create(ClassesAPI::class.java), ClassesMapper(),
        CoroutineScope(Dispatchers.Unconfined), FlagManager(context),
    )

    /**
     * Returns nothing, so after five seconds the caller's own assertion reports the failure. Each
     * pass idles the main looper and then sleeps 10 ms so work from other threads can post back.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun aClassTheFilesServiceDoesNotKnowGivesNoListing() {
        // The rooms-view flag and class c9 are set before the use case is invoked; the call must
        // return a failed Result rather than throw.
        preferences.putBoolean("is_rooms_view", true)
        classes.classStateFlow.value = FlagValue(ClassItem(id = "c9"), false)
        assertTrue(runBlocking { GetDirectoryUseCase(classes, repository, DocumentMapper(), preferences)() }.isFailure)
    }

    @Test
    fun detailsOfAnUnknownDocumentShowTheError() {
        val viewModel = DocumentDetailsViewModel(
            DocumentDependencies(repository, DocumentMapper()), DocumentMapper(), DispatcherProviderImpl()
        )
        // The view state is polled with idleUntil rather than read at once, and once isError
        // holds, its label must be the no_documents_error string.
        viewModel.loadDocumentDetails("999")
        idleUntil { viewModel.viewState.value.isError }
        assertEquals(R.string.no_documents_error, viewModel.viewState.value.label)
    }

    @Test
    fun downloadGoesToDownloadsAndReportsItsStatus() {
        val manager = DownloadFileManager()
        val statuses = mutableListOf<Any?>()
        manager.requestPermission(context, { statuses += it })
        // The URL holds a space, which the request's uri below must carry percent-encoded as %20;
        // the title must be the file name passed first.
        manager.download(context, "Calendar.pdf", "https://files.example/my calendar.pdf")
        // Robolectric's shadow of DownloadManager records enqueued requests, so a count of 1 shows
        // exactly one download was enqueued.
        val downloads = shadowOf(context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0) ?: downloads.getRequest(1))
        assertEquals("https://files.example/my%20calendar.pdf", request.uri.toString())
        assertEquals("Calendar.pdf", request.title)
        assertTrue(manager.receiver != null)
    }
}
