/*
 * Exercises the attachments picker's view model against a StubServer fed from a JSON resource,
 * through a real Retrofit client, so every request goes over HTTP and is recorded in
 * server.requests. Each test sets currentPath first, which decides how uploadAttachment behaves.
 * It then drives the main looper until the view model's LiveData settles, and checks both those
 * values and the requests the server saw.
 */
package pbis

import android.app.Application
import android.os.Looper
import app.attachments.repository.AttachmentApi
import app.attachments.repository.AttachmentRepository
import attachments2.UploadSource
import android.net.Uri
import com.branelor.attachments.AttachmentsDialogViewModel
import java.io.File
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.StubServer

/** The rules the attachments picker's upload and delete rest on, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AttachmentUploadRulesTest {

    private lateinit var server: StubServer
    private lateinit var viewModel: AttachmentsDialogViewModel

    @Before
    fun setUp() {
        // A new server is started for each test before its URL is read, so each test's request log
        // starts empty; tearDown shuts it down.
        server = StubServer(File("src/test/resources/pbis-menus-attachments.json")).start()
        val api = Retrofit.Builder().baseUrl(server.url()).client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create()).build().create(AttachmentApi::class.java)
        viewModel = AttachmentsDialogViewModel(AttachmentRepository(api))
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Polls for up to 5000 ms, idling the main looper between 10 ms sleeps so that posted LiveData
     * updates land. It returns nothing on timeout, so a timeout fails only through the assertions
     * that follow.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aRefusedCreateUploadsNothingAndShowsTheError() {
        viewModel.currentPath.value = "assignments"
        viewModel.uploadAttachment(
            stream = "x".byteInputStream(),
            picturesDir = null,
            uploadSource = UploadSource(Uri.parse("content://docs/blank"), ""),
            name = "",
            count = 1L
        )
        idleUntil { viewModel.errorMessage.value != null }

        assertEquals(com.branelor.wmrhsd.R.string.error_message, viewModel.errorMessage.value)
        assertNull(viewModel.lastAttachment.value)
        // The create step fails here, so the file bytes must never be sent: no PUT may appear in
        // the log.
        assertTrue(server.requests.none { it.method == "PUT" })
    }

    @Test
    fun aFormAnswerIsRecordedWithoutAnUpload() {
        viewModel.currentPath.value = "forms_attachments"
        viewModel.uploadAttachment(
            stream = "x".byteInputStream(),
            picturesDir = "/pictures",
            uploadSource = UploadSource(Uri.parse("content://docs/photo.png"), "photo.png"),
            name = "photo.png",
            count = 1L
        )
        // One looper pass is enough because the forms path sends no request at all, as the empty
        // request log below confirms; the MIME type is taken from the .png name.
        shadowOf(Looper.getMainLooper()).idle()

        val recorded = viewModel.lastAttachment.value!!
        assertFalse(recorded.isUploaded)
        assertEquals("image/png", recorded.mime_type)
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun linksStopAtTen() {
        (1..11).forEach { viewModel.addLink(com.branelor.attachments.provider.domain.Attachment.link("https://example.org/$it")) }

        // Eleven links go in, but the list holds ten, the limit flag is set and the selected link
        // is the tenth, so the eleventh add is dropped.
        assertEquals(10, viewModel.links.value!!.size)
        assertTrue(viewModel.linkLimitReached.value!!)
        assertEquals("https://example.org/10", viewModel.selectedLink.value!!.url)
    }
}
