package pbis

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.MediaStoreStandIn

/**
 * Issue 16, jobs 1, 2, 3 and 5, from the app's start: a form's attachments sheet checks picked files
 * (type, size), takes a photo chosen in the image editor, and takes links (a Google Drive link only
 * in the Drive dialog) — form answers are recorded on the device; an assignment's sheet uploads a
 * file to the attachments service and deletes it again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class AttachmentsFromStartTest {

    private val media = File("target/media-stand-in")
    private var picked: List<Attachment>? = null
    private var links: List<Attachment>? = null

    @Before
    fun start() {
        StandIn.start(File("src/test/resources/pbis-menus-attachments.json"))
        media.mkdirs()
        MediaStoreStandIn.photos.clear()
        MediaStoreStandIn.photos += MediaStoreStandIn.Photo(File(media, "beach.jpg").apply { writeBytes(ByteArray(2048) { 7 }) }, "image/jpeg", 100)
        MediaStoreStandIn.photos += MediaStoreStandIn.Photo(File(media, "poster.png").apply { writeBytes(ByteArray(4096) { 3 }) }, "image/png", 200)
        MediaStoreStandIn.photos += MediaStoreStandIn.Photo(File(media, "essay.pdf").apply { writeBytes("%PDF-1.4".toByteArray()) }, "application/pdf", 50)
        MediaStoreStandIn.photos += MediaStoreStandIn.Photo(File(media, "setup.exe").apply { writeBytes(ByteArray(16)) }, "application/x-msdownload", 60)
        MediaStoreStandIn.photos += MediaStoreStandIn.Photo(File(media, "lecture.pdf").apply { writeBytes(ByteArray(16)) }, "application/pdf", 70, size = 300_000_000L)
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
    }

    @After
    fun stop() = StandIn.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
        }
    }

    private fun openSheet(): Pair<FragmentActivity, AttachmentsBottomSheetDialog> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        AttachmentsBottomSheetDialog.show(
            main.supportFragmentManager, arrayListOf(), arrayListOf(), "forms_attachments",
            { picked = it }, { links = it }, 0, 0, 0
        )
        idle()
        return main to main.supportFragmentManager.findFragmentByTag("javaClass") as AttachmentsBottomSheetDialog
    }

    private fun pickDocument(main: FragmentActivity, sheet: AttachmentsBottomSheetDialog, id: Int) {
        sheet.binding.fileButton.performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), "$id")))
        idle()
    }


    @Test
    fun aPhotoChosenInTheImageEditorComesBackAsAnAttachment() {
        val (main, sheet) = openSheet()

        sheet.binding.imageButton.performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(ImageEditorActivity::class.java, request.intent).setup().get()
        val grid = editor.binding.chooseInputPhoto.photosGrid
        waitFor { (grid.adapter?.itemCount ?: 0) == 5 }
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        // Newest first: the poster.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.image).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        waitFor { !sheet.attachmentsViewModelDialog.attachmentList.value.isNullOrEmpty() }
        sheet.binding.confirmButton.performClick()
        idle()

        assertEquals(listOf("poster.png" to "image/png"), picked!!.map { it.fileName to it.mime_type })
    }

    @Test
    fun aDocumentIsTakenAndAnUnsupportedOrTooLargeFileIsRefused() {
        val (main, sheet) = openSheet()

        pickDocument(main, sheet, 4)
        pickDocument(main, sheet, 5)
        pickDocument(main, sheet, 3)
        waitFor { !sheet.attachmentsViewModelDialog.attachmentList.value.isNullOrEmpty() }
        sheet.binding.confirmButton.performClick()
        idle()

        assertEquals(listOf("essay.pdf"), picked!!.map { it.fileName })
    }

    @Test
    fun linksAreTakenAndTheDriveDialogRefusesOtherLinks() {
        val (main, sheet) = openSheet()

        sheet.binding.linkButton.performClick()
        idle()
        val insert = main.supportFragmentManager.fragments.filterIsInstance<InsertLinkBottomSheetDialog>().single()
        insert.binding.linkEditText.setText("example.org/reading")
        insert.binding.submitButton.performClick()
        idle()

        sheet.binding.closeButton.performClick()
        idle()
        val drive = main.supportFragmentManager.fragments.filterIsInstance<GoogleDriveLinkBottomSheetDialog>().single()
        drive.binding.linkEditText.setText("https://example.org/not-drive")
        drive.binding.submitButton.performClick()
        idle()
        assertEquals(R.string.google_drive_link_invalid, sheet.attachmentsViewModelDialog.messageResId.value)

        sheet.binding.closeButton.performClick()
        idle()
        val drive2 = main.supportFragmentManager.fragments.filterIsInstance<GoogleDriveLinkBottomSheetDialog>().single()
        drive2.binding.linkEditText.setText("https://drive.google.com/file/d/abc/view")
        drive2.binding.submitButton.performClick()
        idle()
        sheet.binding.confirmButton.performClick()
        idle()

        assertEquals(listOf("https://example.org/reading", "https://drive.google.com/file/d/abc/view"), links!!.map { it.url })
    }

    @Test
    fun anAssignmentsFileIsUploadedAndDeletedAgain() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        AttachmentsBottomSheetDialog.show(main.supportFragmentManager, arrayListOf(), arrayListOf(), "assignments", { picked = it }, null, 0, 0, 0)
        idle()
        val sheet = main.supportFragmentManager.findFragmentByTag("javaClass") as AttachmentsBottomSheetDialog
        val server = StandIn.current!!

        pickDocument(main, sheet, 3)
        waitFor { !sheet.attachmentsViewModelDialog.attachmentList.value.isNullOrEmpty() }
        val uploaded = sheet.attachmentsViewModelDialog.attachmentList.value!!.single()
        assertEquals("%PDF-1.4", server.store.find("attachments", uploaded.id)!!.get("content").asString)

        val list = sheet.binding.rvDocumentsAttachments
        list.measure(0, 0)
        list.layout(0, 0, 1080, 400)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.removeButton).performClick()
        waitFor { sheet.attachmentsViewModelDialog.attachmentList.value.isNullOrEmpty() }

        assertEquals(null, server.store.find("attachments", uploaded.id))
        assertEquals("[${uploaded.id}]", server.requests.last { it.method == "DELETE" }.query["attachment_ids"])
    }
}
