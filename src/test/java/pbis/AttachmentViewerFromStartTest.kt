package pbis

import android.net.Uri
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.attachments.AttachmentViewerFragment
import com.branelor.attachments.AttachmentsBottomSheetDialog
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.wmrhsd.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * From the app's start: a signed-in student taps a file in the attachments sheet
 * and views the attachments one after another in the viewer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class AttachmentViewerFromStartTest {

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

    @Test
    fun theViewerStepsThroughTheAttachmentsAndOpensEachByItsKind() {
        val main = signIn("ana@example.org", "ana-pass")
        val files = StandIn.current!!.url("files/7")
        val attachments = arrayListOf(
            Attachment(id = "7", public_url = files, fileName = "essay.pdf", mime_type = "application/pdf"),
            Attachment(id = "8", public_url = "https://example.org/photo.png", fileName = "photo.png", mime_type = "image/png"),
        )
        val screen = main.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager.primaryNavigationFragment!!
        AttachmentsBottomSheetDialog.show(screen.childFragmentManager, attachments, arrayListOf(), "assignments", {}, {}, 0, 0, 0)
        idle()
        // The sheet is looked up on the same child fragment manager it was shown on; the cast
        // throws if no sheet of that type sits under that tag.
        val sheet = screen.childFragmentManager.findFragmentByTag("javaClass") as AttachmentsBottomSheetDialog
        tap(sheet.binding.rvDocumentsAttachments, "essay.pdf")

        val binding = main.shown<AttachmentViewerFragment>().binding
        val web = shadowOf(binding.webView)
        assertEquals("essay.pdf", binding.toolbar.title)
        assertEquals("https://docs.google.com/viewerng/viewer?url=" + Uri.encode(files), web.lastLoadedUrl)

        binding.secondaryFab.performClick()
        idle()
        assertEquals("photo.png", binding.toolbar.title)
        assertEquals(true, web.lastLoadData?.data?.contains("<img src=\"https://example.org/photo.png\""))

        // With only two attachments, this button lands on essay.pdf again whether it steps back or
        // wraps around.
        binding.root.findViewById<android.view.View>(R.id.fab).performClick()
        idle()
        assertEquals("essay.pdf", binding.toolbar.title)
    }
}
