package homemedia

import android.app.Application
import app.sections.Schools
import com.branelor.app.main.menu.schools.QuateVelViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import quatevel.SchoolsTitleProvider

/** The schools sheet (from the start: HomeFromStartTest): the rule of its subscribing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SchoolsSheetTest {

    private val stand = HomeMediaStand()

    @After
    fun tearDown() = stand.close()

    @Test
    fun unsubscribingKeepsTheSelectedSchoolOnTheMenu() {
        stand.sync(force = true)
        val viewModel = QuateVelViewModel(stand.repository, stand.preferences, SchoolsTitleProvider(stand.context))
        // Unchecking every school keeps the selected one (North High) on the menu.
        viewModel.selectedSchools.add(Schools(11, "North High", false))
        viewModel.selectedSchools.add(Schools(12, "South Middle", false))
        runBlocking { viewModel.subscribeToSchools() }
        assertEquals(listOf(true, false), runBlocking { stand.repository.getSchools() }.map { it.isActive })
    }
}
