/*
 * Checks the documents path bar and search over a folder tree three levels deep, in one of three
 * schools that each have a section named Files. Before any test, the store's schools, folders and
 * files are replaced, and the server keeps them for the whole class. openFiles opens the section
 * and waits until the side menu has closed and the documents screen is the current destination.
 * Each test then walks the listing, waiting on every step with idleUntil.
 */
package documentsforms

import androidx.appcompat.widget.SearchView
import androidx.navigation.Navigation
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.menu.sections.SectionsMenuFragment
import com.branelor.materials.documents.ui.DocumentsFragment
import com.branelor.wmrhsd.R
import com.google.gson.JsonParser
import documentsforms.FromStart.allTexts
import documentsforms.FromStart.click
import documentsforms.FromStart.idleUntil
import documentsforms.FromStart.openSection
import documentsforms.FromStart.rows
import documentsforms.FromStart.shown
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From the app's start: the documents' path and search over folders three deep, in one of three schools. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class DocumentsPathFromStartTest {

    companion object {
        @BeforeClass @JvmStatic
        fun start() {
            FromStart.startStandIn()
            val store = StandIn.current!!.store
            // Three schools, each with its own Files section pointing at the document feature.
            store.put("schools", JsonParser.parseString(
                """[{"id": 31, "organization_id": 3759, "name": "Riverbend Academy", "token": "riverbend", "position": 0,
                    "custom_sections": [{"id": 41, "name": "Files", "icon": "documents", "features": ["document"], "position": 0}]},
                   {"id": 32, "organization_id": 3759, "name": "Oakridge Middle", "token": "oakridge", "position": 1,
                    "custom_sections": [{"id": 42, "name": "Files", "icon": "documents", "features": ["document"], "position": 0}]},
                   {"id": 33, "organization_id": 3759, "name": "Pinecrest Primary", "token": "pinecrest", "position": 2,
                    "custom_sections": [{"id": 43, "name": "Files", "icon": "documents", "features": ["document"], "position": 0}]}]"""
            ))
            // Folders link up by parent_id: Clubs at the root, Chess club and Drama inside it, and
            // Archive inside Chess club.
            store.put("documents_folders", JsonParser.parseString(
                """[{"id": "71", "folder_name": "Clubs"}, {"id": "72", "folder_name": "Chess club", "parent_id": "71"},
                   {"id": "73", "folder_name": "Archive", "parent_id": "72"}, {"id": "74", "folder_name": "Drama", "parent_id": "71"}]"""
            ))
            // Files link up by folder_id: Term dates at the root, Club fair map in Clubs,
            // Tournament draw in Chess club, and Results 2019 in Archive, three folders down.
            store.put("documents_files", JsonParser.parseString(
                """[{"id": "81", "file_name": "Term dates", "url": "https://files.example/terms.pdf", "file_extension": "pdf"},
                   {"id": "82", "file_name": "Club fair map", "url": "https://files.example/fair.pdf", "file_extension": "pdf", "folder_id": "71"},
                   {"id": "83", "file_name": "Tournament draw", "url": "https://files.example/draw.pdf", "file_extension": "pdf", "folder_id": "72"},
                   {"id": "84", "file_name": "Results 2019", "url": "https://files.example/r2019.pdf", "file_extension": "pdf", "folder_id": "73"}]"""
            ))
        }

        @AfterClass @JvmStatic
        fun stop() = FromStart.stopStandIn()
    }

    private fun openFiles(): DocumentsFragment {
        val activity = openSection("Files")
        // Both conditions are needed, because the documents screen can exist while the side menu
        // still covers it.
        assertTrue(idleUntil { activity.shown<DocumentsFragment>() != null && activity.shown<SectionsMenuFragment>() == null })
        assertEquals(R.id.documentsFragment, Navigation.findNavController(activity, R.id.main_nav_host).currentDestination?.id)
        return activity.shown<DocumentsFragment>()!!
    }

    private fun DocumentsFragment.names() = binding.recyclerView.rows().map { it.first }

    @Test
    fun aTappedPathSegmentCutsThePathBackToItsFolder() {
        val files = openFiles()
        // Each listing puts folders before files, as with Clubs above Term dates at the root.
        assertTrue(idleUntil { files.names() == listOf("Clubs", "Term dates") })
        files.binding.recyclerView.click("Clubs")
        assertTrue(idleUntil { files.names() == listOf("Chess club", "Drama", "Club fair map") })
        files.binding.recyclerView.click("Chess club")
        assertTrue(idleUntil { files.names() == listOf("Archive", "Tournament draw") })
        files.binding.recyclerView.click("Archive")
        assertTrue(idleUntil { files.names() == listOf("Results 2019") })
        // Three levels deep, the path holds three segments; tapping the first cuts it back to
        // Clubs alone and lists the contents of Clubs.
        assertEquals(listOf("Clubs", " / Chess club", " / Archive"), files.binding.folderPath.allTexts())

        files.binding.folderPath.getChildAt(0).performClick()
        assertTrue(idleUntil { files.names() == listOf("Chess club", "Drama", "Club fair map") })
        assertEquals(listOf("Clubs"), files.binding.folderPath.allTexts())
        // Back from Clubs is the root, not the folders the path no longer shows
        files.binding.folderBackButton.performClick()
        assertTrue(idleUntil { files.names() == listOf("Clubs", "Term dates") })
    }

    @Test
    fun closingASearchAtTheRootShowsTheRootAgain() {
        val files = openFiles()
        assertTrue(idleUntil { files.names() == listOf("Clubs", "Term dates") })
        val search = files.binding.toolbar.menu.findItem(R.id.menu_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("results", true)
        // A search from the root finds Results 2019, three folders down.
        assertTrue(idleUntil { files.names() == listOf("Results 2019") })
        // Collapsing the search view ends the search and brings back the root listing it started
        // from.
        search.collapseActionView()
        assertTrue(idleUntil { files.names() == listOf("Clubs", "Term dates") })
    }
}
