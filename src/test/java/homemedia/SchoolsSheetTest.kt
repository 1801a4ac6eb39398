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

/** Issue 8, job 5: the schools sheet subscribes to schools (menu) and selects one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SchoolsSheetTest {

    private val stand = HomeMediaStand()

    @After
    fun tearDown() = stand.close()

    @Test
    fun subscribingPutsTheCheckedSchoolsOnTheMenuAndSelectingSwitchesSchool() {
        stand.sync(force = true)
        val viewModel = QuateVelViewModel(stand.repository, stand.preferences, SchoolsTitleProvider(stand.context))
        assertEquals("Select your Schools", viewModel.selectYourSchoolsText.value)

        // North High is active after the first sync; South Middle is checked in the sheet.
        viewModel.selectedSchools.add(Schools(11, "North High", true))
        viewModel.selectedSchools.add(Schools(12, "South Middle", true))
        runBlocking { viewModel.subscribeToSchools() }
        assertEquals(listOf(true, true), runBlocking { stand.repository.getSchools() }.map { it.isActive })

        // Unchecking the selected school keeps it on the menu.
        viewModel.selectedSchools.forEach { it.isSelected = false }
        runBlocking { viewModel.subscribeToSchools() }
        assertEquals(listOf(true, false), runBlocking { stand.repository.getSchools() }.map { it.isActive })

        viewModel.schoolsRepository.selectSchool(12)
        assertEquals("South Middle", stand.repository.selectedSchool.value.name)
    }
}
