package pbis

import android.os.Looper
import androidx.navigation.Navigation
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.attachments.AttachmentViewerFragment
import com.branelor.attachments.provider.domain.Attachment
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
import viewer.AttachmentViewerNavigator

/** Issue 16, job 4, from the app's start: attachments viewed one after another in the viewer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class AttachmentViewerFromStartTest {

    @Before
    fun start() {
        StandIn.start(File("src/test/resources/pbis-menus-attachments.json"))
    }

    @After
    fun stop() = StandIn.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theViewerStepsThroughTheAttachmentsAndOpensEachByItsKind() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val files = StandIn.current!!.url("files/7")
        val attachments = listOf(
            Attachment(id = "7", public_url = files, fileName = "essay.pdf", mime_type = "application/pdf"),
            Attachment(id = "8", public_url = "https://example.org/photo.png", fileName = "photo.png", mime_type = "image/png"),
            Attachment.link("https://example.org/reading"),
        )

        AttachmentViewerNavigator.openAttachmentViewer(Navigation.findNavController(main, R.id.main_nav_host), attachments, 0)
        idle()
        val viewer = main.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!
            .childFragmentManager.fragments.filterIsInstance<AttachmentViewerFragment>().single()
        val binding = viewer.binding
        val web = shadowOf(binding.webView)
        assertEquals("essay.pdf", binding.toolbar.title)
        assertEquals("https://docs.google.com/viewerng/viewer?url=" + android.net.Uri.encode(files), web.lastLoadedUrl)

        binding.secondaryFab.performClick()
        idle()
        assertEquals("photo.png", binding.toolbar.title)
        assertEquals(true, web.lastLoadData?.data?.contains("<img src=\"https://example.org/photo.png\""))

        binding.secondaryFab.performClick()
        idle()
        assertEquals("https://example.org/reading", web.lastLoadedUrl)

        binding.root.findViewById<android.view.View>(R.id.fab).performClick()
        idle()
        assertEquals("photo.png", binding.toolbar.title)
    }
}
