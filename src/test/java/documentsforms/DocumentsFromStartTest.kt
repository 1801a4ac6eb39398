/*
 * Drives the school documents screen from app start against the stub server. It covers browsing
 * folders with the breadcrumb and back button, refreshing, searching, the long-press options sheet
 * leading to details, a preview or a download, and a class's materials reached through the rooms
 * menu. The server runs once for the whole class through FromStart, and each test opens the
 * section again before acting. Server answers arrive off the main thread, so every step waits with
 * idleUntil, and the server's recorded requests show which calls the screen made.
 */
package documentsforms

import android.widget.TextView
import android.app.DownloadManager
import android.view.View
import androidx.appcompat.widget.SearchView
import com.branelor.materials.documents.ui.DocumentDetailsFragment
import com.branelor.materials.documents.ui.DocumentPreviewFragment
import com.branelor.materials.documents.ui.DocumentsBottomSheetDialog
import com.branelor.materials.documents.ui.DownloadFileDialog
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.topDestination
import com.branelor.classsectionmenu.VelvoRioFragment
import com.branelor.app.main.activity.MainActivity
import com.branelor.materials.documents.ui.DocumentsFragment
import com.branelor.wmrhsd.R
import documentsforms.FromStart.allTexts
import documentsforms.FromStart.click
import documentsforms.FromStart.idleUntil
import documentsforms.FromStart.openSection
import documentsforms.FromStart.rows
import documentsforms.FromStart.shown
import documentsforms.FromStart.tapSection
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pbis.openRooms
import pbis.signIn
import pbis.tap

/** From the app's start: the school's documents section, opened from the sections menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class DocumentsFromStartTest {

    companion object {
        @BeforeClass @JvmStatic
        fun start() = FromStart.startStandIn()

        @AfterClass @JvmStatic
        fun stop() = FromStart.stopStandIn()
    }

    /**
     * Opens the side menu section named Documents, waits until the documents fragment is shown,
     * and returns it with its activity.
     */
    private fun openDocuments(): Pair<MainActivity, DocumentsFragment> {
        val activity = openSection("Documents")
        assertTrue(idleUntil { activity.shown<DocumentsFragment>() != null })
        return activity to activity.shown<DocumentsFragment>()!!
    }

    /**
     * Row names in list order; rows pairs each name with its row view.
     */
    private fun DocumentsFragment.names() = binding.recyclerView.rows().map { it.first }

    /**
     * Read through StandIn.current on each use: the requests the running server has recorded.
     */
    private val requests get() = StandIn.current!!.requests

    /**
     * The options sheet's binding; it throws unless the sheet is shown, so call it only after
     * waiting for the sheet.
     */
    private fun MainActivity.sheet() = shown<DocumentsBottomSheetDialog>()!!.binding

    @Test
    fun browseOpensSubFoldersGoesBackUpAndRefreshes() {
        val (_, documents) = openDocuments()
        assertTrue(idleUntil { documents.names() == listOf("Handbooks", "Calendar") })
        documents.binding.recyclerView.click("Handbooks")
        assertTrue(idleUntil { documents.names() == listOf("Sports", "Student handbook", "School site") })
        documents.binding.recyclerView.click("Sports")
        assertTrue(idleUntil { documents.names() == listOf("Team rules") })
        // Breadcrumb segments after the first start with " / ", so two folders deep gives these
        // two texts.
        assertEquals(listOf("Handbooks", " / Sports"), documents.binding.folderPath.allTexts())

        // The breadcrumb's "Handbooks" steps up one folder, the back button to the root.
        documents.binding.folderPath.getChildAt(0).performClick()
        assertTrue(idleUntil { documents.names() == listOf("Sports", "Student handbook", "School site") })
        documents.binding.folderBackButton.performClick()
        assertTrue(idleUntil { documents.names() == listOf("Handbooks", "Calendar") })

        // Counts only listing requests, so the refresh must add exactly one to the count taken
        // just before it.
        val asked = { requests.count { it.path.endsWith("/documents.json") } }
        val before = asked()
        // The pull-to-refresh gesture calls the layout's refresh listener.
        val pulled = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pulled.get(documents.binding.swipeRefresh) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(idleUntil { asked() == before + 1 })
    }

    @Test
    fun searchShowsTheMatchingFiles() {
        val (_, documents) = openDocuments()
        assertTrue(idleUntil { documents.names().isNotEmpty() })
        val search = documents.binding.toolbar.menu.findItem(R.id.menu_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("rules", true)
        assertTrue(idleUntil { documents.names() == listOf("Team rules") })
        // The search went to the server: the last search request carries the typed text in its
        // query parameter.
        assertEquals("rules", requests.last { it.path.endsWith("/documents/search.json") }.query["query"])
    }

    @Test
    fun theOptionsSheetOpensTheDocumentDetails() {
        val (activity, documents) = openDocuments()
        assertTrue(idleUntil { documents.names().contains("Calendar") })
        // A long press on the Calendar row opens the options sheet, whose basic option leads to
        // the details screen.
        documents.binding.recyclerView.rows().first { it.first == "Calendar" }.second.performLongClick()
        assertTrue(idleUntil { activity.shown<DocumentsBottomSheetDialog>() != null })
        activity.sheet().basicOption.performClick()
        assertTrue(idleUntil { activity.shown<DocumentDetailsFragment>() != null })
        val details = activity.shown<DocumentDetailsFragment>()!!.requireView()
        // The owner arrives after the screen opens, so the test waits for it; by then the name and
        // path are checked as already filled.
        assertTrue(idleUntil { details.findViewById<TextView>(R.id.document_owner).text.contains("Ms Park") })
        assertEquals("Calendar", details.findViewById<TextView>(R.id.document_name).text.toString())
        assertTrue(details.findViewById<TextView>(R.id.document_path).text.endsWith("/Documents/Calendar"))
    }

    /**
     * A class's materials by taps: a student signs in, the Rooms switch on and off takes her
     * to the rooms menu, where she picks her class and its Materials: the class's drive, with the
     * switch on. The side menu's Documents then lists the school's documents again.
     */
    @Test
    fun aClassVideoPlaysInThePreview() {
        val activity = signIn("kim@example.org", "kim-pass")
        // Kim has no wards: the rooms' login route opens the rooms menu.
        openRooms(activity)
        assertTrue(idleUntil { activity.shown<VelvoRioFragment>() != null })
        val menu = activity.shown<VelvoRioFragment>()!!.binding
        tap(menu.root, activity.getString(R.string.select_class))
        tap(menu.root, "Biology")
        // The dropdown title shows the picked class only once the pick has been applied.
        assertTrue(idleUntil { menu.tvVelvoRioSelectClassDropdownTitle.text.toString() == "Biology" })
        tap(menu.root, activity.getString(R.string.feature_materials))
        // Materials for the class lands on the same documents screen, listing the class drive,
        // with the rooms switch on.
        assertTrue(idleUntil { activity.topDestination() == R.id.documentsFragment && activity.shown<DocumentsFragment>()?.names() == listOf("Labs", "Lab report", "Clip") })
        assertTrue(activity.binding.switchView.isShown && activity.binding.switchView.isChecked)
        val documents = activity.shown<DocumentsFragment>()!!
        documents.binding.recyclerView.rows().first { it.first == "Clip" }.second.performLongClick()
        assertTrue(idleUntil { activity.shown<DocumentsBottomSheetDialog>() != null })
        // In this flow the share option opens the preview screen. For a video file, the preview
        // shows the video view, hides the image and loads the file's URL.
        activity.sheet().shareOption.performClick()
        assertTrue(idleUntil { activity.shown<DocumentPreviewFragment>() != null })
        val preview = activity.shown<DocumentPreviewFragment>()!!.binding
        assertEquals(View.VISIBLE, preview.videoView.visibility)
        assertEquals(View.GONE, preview.previewImage.visibility)
        assertEquals("https://files.example/clip.mp4", shadowOf(preview.videoView).videoURIString)

        // Documents from the side menu brings back the school's root listing and turns the switch
        // off.
        activity.tapSection("Documents")
        assertTrue(idleUntil { activity.topDestination() == R.id.documentsFragment && activity.shown<DocumentsFragment>()?.names() == listOf("Handbooks", "Calendar") })
        assertFalse(activity.binding.switchView.isChecked)
    }

    @Test
    fun aFileDownloadsAndALinkCannotBeDownloaded() {
        val (activity, documents) = openDocuments()
        // Robolectric's shadow of the download manager records enqueued requests instead of
        // downloading.
        val downloads = shadowOf(activity.getSystemService(android.content.Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertTrue(idleUntil { documents.names().contains("Calendar") })
        documents.binding.recyclerView.click("Calendar")
        assertTrue(idleUntil { activity.shown<DownloadFileDialog>() != null })
        assertEquals(1, downloads.requestCount)
        // Request ids are not known here, so ids 0 to 9 are tried and the first request found is
        // taken; if none is found, firstNotNullOf throws.
        val request = (0L..9L).firstNotNullOf { downloads.getRequest(it) }
        assertEquals("https://files.example/calendar.pdf", shadowOf(request).uri.toString())
        // The dialog's download button closes it.
        activity.shown<DownloadFileDialog>()!!.requireView().findViewById<View>(R.id.download_button).performClick()
        assertTrue(idleUntil { activity.shown<DownloadFileDialog>() == null })

        documents.binding.recyclerView.click("Handbooks")
        assertTrue(idleUntil { documents.names().contains("School site") })
        // School site is a link: its download option closes the sheet without a second request, so
        // the count stays at 1.
        documents.binding.recyclerView.rows().first { it.first == "School site" }.second.performLongClick()
        assertTrue(idleUntil { activity.shown<DocumentsBottomSheetDialog>() != null })
        activity.sheet().downloadOption.performClick()
        assertTrue(idleUntil { activity.shown<DocumentsBottomSheetDialog>() == null })
        assertEquals(1, downloads.requestCount)
    }
}
