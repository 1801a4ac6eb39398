package pbis

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.attachments.AttachmentsBottomSheetDialog
import com.branelor.attachments.GoogleDriveLinkBottomSheetDialog
import com.branelor.attachments.InsertLinkBottomSheetDialog
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.imageeditor.ImageEditorActivity
import com.branelor.wmrhsd.R
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.MediaStoreStandIn

/**
 * From the app's start: a signed-in student's attachments sheet (as the
 * assignment screen opens it, from the screen on show) uploads picked files to the attachments service
 * after checking type and size, takes a photo chosen in the image editor, takes links (a Google Drive
 * link only in the Drive dialog) and deletes an uploaded file.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class AttachmentsFromStartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun start() {
            StandIn.start(pbisData)
        }

        @JvmStatic
        @AfterClass
        fun stop() = StandIn.stop()
    }

    /**
     * Files are written under target so the provider can serve real bytes; the photos list is
     * cleared before seeding because it outlives a single test.
     */
    private val media = File("target/media-stand-in")
    /**
     * Filled by the sheet's callbacks; JUnit makes a fresh test instance for each test, so these
     * start null every time.
     */
    private var picked: List<Attachment>? = null
    private var links: List<Attachment>? = null

    @Before
    fun mediaOnTheDevice() {
        media.mkdirs()
        MediaStoreStandIn.photos.clear()
        MediaStoreStandIn.photos += MediaStoreStandIn.Photo(File(media, "beach.jpg").apply { writeBytes(ByteArray(2048) { 7 }) }, "image/jpeg", 100)
        MediaStoreStandIn.photos += MediaStoreStandIn.Photo(File(media, "poster.png").apply { writeBytes(ByteArray(4096) { 3 }) }, "image/png", 200)
        MediaStoreStandIn.photos += MediaStoreStandIn.Photo(File(media, "essay.pdf").apply { writeBytes("%PDF-1.4".toByteArray()) }, "application/pdf", 50)
        MediaStoreStandIn.photos += MediaStoreStandIn.Photo(File(media, "setup.exe").apply { writeBytes(ByteArray(16)) }, "application/x-msdownload", 60)
        // Only lecture.pdf is given an explicit size, 300,000,000 bytes, for the too-large case;
        // setup.exe with its executable MIME type covers the unsupported one.
        MediaStoreStandIn.photos += MediaStoreStandIn.Photo(File(media, "lecture.pdf").apply { writeBytes(ByteArray(16)) }, "application/pdf", 70, size = 300_000_000L)
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
    }

    private fun openSheet(): Pair<MainActivity, AttachmentsBottomSheetDialog> {
        val main = signIn("ana@example.org", "ana-pass")
        val screen = main.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager.primaryNavigationFragment!!
        AttachmentsBottomSheetDialog.show(
            screen.childFragmentManager, arrayListOf(), arrayListOf(), "assignments", { picked = it }, { links = it }, 0, 0, 0
        )
        idle()
        return main to screen.childFragmentManager.findFragmentByTag("javaClass") as AttachmentsBottomSheetDialog
    }

    private fun pickDocument(main: MainActivity, sheet: AttachmentsBottomSheetDialog, id: Int) {
        sheet.binding.fileButton.performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        // The result carries a MediaStore files URI ending in the given id, under the media
        // authority the seeded provider was registered for; idle lets the sheet read it before the
        // next step.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), "$id")))
        idle()
    }

    private fun uploaded(sheet: AttachmentsBottomSheetDialog): List<Attachment> {
        // Fails the test if nothing is listed within idleUntil's time limit; callers expecting one
        // upload call single() on the result.
        assertTrue(idleUntil { !sheet.attachmentsViewModelDialog.attachmentList.value.isNullOrEmpty() })
        return sheet.attachmentsViewModelDialog.attachmentList.value!!
    }

    @Test
    fun aPickedDocumentIsUploadedAndUnsupportedOrTooLargeFilesAreRefused() {
        val (main, sheet) = openSheet()

        // Ids 4 and 5 are picked before 3, yet the list ends with one item whose stored content is
        // the %PDF-1.4 bytes written to essay.pdf, so the two earlier picks left nothing behind.
        pickDocument(main, sheet, 4)
        pickDocument(main, sheet, 5)
        pickDocument(main, sheet, 3)
        val essay = uploaded(sheet).single()
        sheet.binding.confirmButton.performClick()
        idle()

        assertEquals(listOf("essay.pdf"), picked!!.map { it.fileName })
        assertEquals("%PDF-1.4", StandIn.current!!.store.find("attachments", essay.id)!!.get("content").asString)
    }

    @Test
    fun aPhotoChosenInTheImageEditorComesBackAndIsUploaded() {
        val (main, sheet) = openSheet()

        sheet.binding.imageButton.performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        // The editor is built from the exact intent the sheet started, and its result intent is
        // handed back through receiveResult, as the system would do after it finishes.
        val editor = Robolectric.buildActivity(ImageEditorActivity::class.java, request.intent).setup().get()
        val grid = editor.binding.chooseInputPhoto.photosGrid
        // The grid is expected to show five items, the same count as the seeded files.
        assertTrue(idleUntil { (grid.adapter?.itemCount ?: 0) == 5 })
        // Newest first: the poster.
        shownWithId<ImageView>(grid, R.id.image).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)

        val poster = uploaded(sheet).single()
        assertEquals("poster.png" to "image/png", poster.fileName to poster.mime_type)
        // The stored size of 4096 equals the number of bytes written to poster.png.
        assertEquals(4096, StandIn.current!!.store.find("attachments", poster.id)!!.get("size").asInt)
    }

    @Test
    fun linksAreTakenAndTheDriveDialogRefusesOtherLinks() {
        val (main, sheet) = openSheet()
        val dialogs = { main.fragments() }

        sheet.binding.linkButton.performClick()
        idle()
        val insert = dialogs().filterIsInstance<InsertLinkBottomSheetDialog>().single()
        insert.binding.linkEditText.setText("example.org/reading")
        insert.binding.submitButton.performClick()
        idle()

        // In this flow, the sheet's close button is what brings up the Google Drive link dialog.
        sheet.binding.closeButton.performClick()
        idle()
        val drive = dialogs().filterIsInstance<GoogleDriveLinkBottomSheetDialog>().single()
        drive.binding.linkEditText.setText("https://example.org/not-drive")
        drive.binding.submitButton.performClick()
        idle()
        // A non-Drive link is refused by setting the sheet's message resource, and it never
        // appears among the confirmed links.
        assertEquals(R.string.google_drive_link_invalid, sheet.attachmentsViewModelDialog.messageResId.value)
        sheet.binding.closeButton.performClick()
        idle()
        // single() here shows that the refused Drive dialog was replaced, not stacked under a new
        // one.
        val drive2 = dialogs().filterIsInstance<GoogleDriveLinkBottomSheetDialog>().single()
        drive2.binding.linkEditText.setText("https://drive.google.com/file/d/abc/view")
        drive2.binding.submitButton.performClick()
        idle()
        sheet.binding.confirmButton.performClick()
        idle()

        assertEquals(listOf("https://example.org/reading", "https://drive.google.com/file/d/abc/view"), links!!.map { it.url })
    }

    @Test
    fun anUploadedFileIsDeletedFromTheService() {
        val (main, sheet) = openSheet()
        pickDocument(main, sheet, 3)
        val essay = uploaded(sheet).single()

        shownWithId<android.view.View>(sheet.binding.rvDocumentsAttachments, R.id.removeButton).performClick()
        assertTrue(idleUntil { sheet.attachmentsViewModelDialog.attachmentList.value.isNullOrEmpty() })

        assertEquals(null, StandIn.current!!.store.find("attachments", essay.id))
        // The DELETE call names the attachment ids as a bracketed list in its query, here holding
        // one id.
        assertEquals("[${essay.id}]", StandIn.current!!.requests.last { it.method == "DELETE" }.query["attachment_ids"])
    }
}
