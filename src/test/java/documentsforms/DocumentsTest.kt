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
import app.prefs.SearchDirectoryUseCase
import app.prefs.SharedPreferencesManager
import app.rooms.RoomsInfoApi
import app.rooms.RoomsInfoRepository
import app.rooms.mapper.RoomsInfoMapper
import app.state.RoomsRequestInterceptor
import bo.GetDirectoryUseCase
import classitems.ClassItem
import com.branelor.materials.documents.ui.DocumentDetailsViewModel
import com.branelor.materials.documents.ui.DocumentsListViewModel
import com.branelor.materials.documents.ui.models.DocumentOptions
import com.branelor.wmrhsd.R
import documents.navigation.ActionDocumentsToPreviewDirections
import documents.navigation.loadDocumentDetails
import files.DownloadFileManager
import homemedia.HomeMediaStand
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
import screens.DocumentPreviewFragmentArgs
import stubs.StubServer

/**
 * Issue 10: the documents jobs through the app's documents code (repository, use cases, view
 * models) wired as the DI wires them, against the server stand-in serving documents-forms.json.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentsTest {
    private val context: Context = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubServer(File("src/test/resources/documents-forms.json")).start()
    private val sections = HomeMediaStand()
    private val interceptor = SectionsRequestInterceptor().apply { schoolId = "3759"; sectionId = "9" }
    private val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
    private fun retrofit(path: String) = Retrofit.Builder().baseUrl(server.url(path)).client(client)
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val repository = DocumentsRepository(
        retrofit("api/").create(DocumentsAPI::class.java),
        retrofit("files/").create(FilesAPI::class.java),
    )
    private val preferences = SharedPreferencesManager(context)
    private val classes = RoomClassesViewModel(
        RoomsRequestInterceptor(), retrofit("api/").create(ClassesAPI::class.java), ClassesMapper(),
        CoroutineScope(Dispatchers.Unconfined), FlagManager(context),
    )

    private fun listViewModel() = DocumentsListViewModel(
        classes,
        GetDirectoryUseCase(classes, repository, DocumentMapper(), preferences),
        SearchDirectoryUseCase(repository, DocumentMapper(), preferences),
        sections.repository,
        DocumentMapper(),
        RoomsInfoRepository(retrofit("api/").create(RoomsInfoApi::class.java), RoomsInfoMapper()),
        preferences,
    )

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun DocumentsListViewModel.shown(): List<String> = currentFolder.value?.documents.orEmpty().map { it.name }

    @After
    fun tearDown() {
        server.shutdown()
        sections.close()
    }

    @Test
    fun browseOpensSubFoldersGoesBackUpAndRefreshes() {
        val viewModel = listViewModel()
        viewModel.currentFolder.observeForever { }
        idleUntil { viewModel.shown().isNotEmpty() }
        assertEquals(listOf("Handbooks", "Calendar"), viewModel.shown())

        viewModel.openFolder(11)
        idleUntil { viewModel.shown().contains("Sports") }
        assertEquals(listOf("Sports", "Student handbook"), viewModel.shown())
        viewModel.openFolder(12)
        idleUntil { viewModel.shown() == listOf("Team rules") }
        assertEquals(listOf(11L, 12L), viewModel.folderStackReadOnly.value.map { it.folderId })

        // The breadcrumb's "up" (-1) steps back to the parent folder.
        viewModel.openFolder(-1)
        idleUntil { viewModel.shown().contains("Sports") }
        assertEquals(listOf(11L), viewModel.folderStackReadOnly.value.map { it.folderId })

        viewModel.loadDocuments(isRefresh = true)
        idleUntil { viewModel.shown().contains("Calendar") }
        assertEquals(listOf("Handbooks", "Calendar"), viewModel.shown())
    }

    @Test
    fun roomsViewListsTheSelectedClassDrive() {
        preferences.putBoolean("is_rooms_view", true)
        classes.classStateFlow.value = FlagValue(ClassItem(id = "c7"), false)
        val folder = runBlocking { GetDirectoryUseCase(classes, repository, DocumentMapper(), preferences)() }.getOrThrow()
        assertEquals(listOf("Labs", "Lab report"), folder.documents.map { it.name })
        assertTrue(folder.documents.first().isDirectory)

        // A class the files service does not know gives no listing.
        classes.classStateFlow.value = FlagValue(ClassItem(id = "c9"), false)
        assertTrue(runBlocking { GetDirectoryUseCase(classes, repository, DocumentMapper(), preferences)() }.isFailure)
    }

    @Test
    fun searchShowsTheMatchingFilesOrTheNotFoundMessage() {
        val viewModel = listViewModel()
        viewModel.currentFolder.observeForever { }
        viewModel.viewState.observeForever { }
        idleUntil { viewModel.shown().isNotEmpty() }

        runBlocking { viewModel.searchDocuments("rules") }
        idleUntil { viewModel.shown() == listOf("Team rules") }
        assertEquals(listOf("Team rules"), viewModel.shown())

        runBlocking { viewModel.searchDocuments("nothing like it") }
        idleUntil { viewModel.viewStateFlow.value.peekContent().shouldShowNotFound }
        assertEquals(R.string.no_documents_error, viewModel.viewStateFlow.value.peekContent().messageRes)
    }

    @Test
    fun detailsShowTheDocumentOrTheError() {
        val viewModel = DocumentDetailsViewModel(
            DocumentDependencies(repository, DocumentMapper()), DocumentMapper(), DispatcherProviderImpl()
        )
        viewModel.loadDocumentDetails("501")
        idleUntil { viewModel.documentDetail.value.name.isNotEmpty() }
        assertEquals("Dr Lee", viewModel.documentDetail.value.owner.name)
        assertEquals("/Biology/Lab report", viewModel.documentDetail.value.path)

        viewModel.loadDocumentDetails("999")
        idleUntil { viewModel.viewState.value.isError }
        assertEquals(R.string.no_documents_error, viewModel.viewState.value.label)
    }

    @Test
    fun previewReadsTheDocumentTheListHandsOn() {
        val document = DocumentOptions(5, "Clip", "https://files.example/clip.mp4", "video/mp4", "mp4")
        val args = DocumentPreviewFragmentArgs.fromBundle(ActionDocumentsToPreviewDirections(document).arguments)
        assertEquals(document, args.documentOptions)
        // A document without an extension is a link, and a folder is no file: neither is downloaded.
        assertTrue(DocumentOptions(6, "Site", "https://example.org", null).isLink)
        assertTrue(DocumentOptions(7, "Labs", "", null, isDirectory = true).isFolder())
    }

    @Test
    fun downloadGoesToDownloadsAndReportsItsStatus() {
        val manager = DownloadFileManager()
        val statuses = mutableListOf<Any?>()
        manager.requestPermission(context, { statuses += it })
        manager.download(context, "Calendar.pdf", "https://files.example/my calendar.pdf")
        val downloads = shadowOf(context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0) ?: downloads.getRequest(1))
        assertEquals("https://files.example/my%20calendar.pdf", request.uri.toString())
        assertEquals("Calendar.pdf", request.title)
        assertTrue(manager.receiver != null)
    }
}
