package pbis

import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import app.classes.RoomClassesViewModel
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.classes.menu.SelectClassBottomSheet
import com.branelor.classes.menu.wards.SelectWardBottomSheet
import com.branelor.classsectionmenu.VelvoRioFragment
import com.branelor.wmrhsd.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Issue 15, job 5, from the app's start: a guardian picks a ward, then one of that ward's classes; a
 * student picks a class directly. The picker is opened by the app's own `action_global_select_ward`
 * (as MainActivity's select-ward coroutines navigate); a picked class opens the rooms menu on it,
 * whose ward selector shows once a ward is picked (job 4).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class WardClassPickerFromStartTest {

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

    private fun openPicker(main: MainActivity, isGuardian: Boolean) =
        Navigation.findNavController(main, R.id.main_nav_host).navigate(R.id.action_global_select_ward, bundleOf("isGuardian" to isGuardian))

    private fun classes(main: MainActivity): RoomClassesViewModel =
        main.fragments().filterIsInstance<com.branelor.classes.menu.SelectWardClassFragment>().first().viewModel.classesRepository

    @Test
    fun aGuardianPicksAWardThenOneOfItsClasses() {
        val main = signIn("maria@example.org", "maria-pass")
        openPicker(main, true)
        val wards = main.shown<SelectWardBottomSheet>().requireView()
        assertTrue(idleUntil { texts(wards).containsAll(listOf("Ana Lopez", "Leo Lopez")) })
        val repository = classes(main)
        tap(wards, "Leo Lopez")

        val sheet = main.shown<SelectClassBottomSheet>().requireView()
        assertTrue(idleUntil { texts(sheet).containsAll(listOf("History", "Art")) && "Biology" !in texts(sheet) })
        tap(sheet, "Art")
        val menu = main.shown<VelvoRioFragment>().binding
        assertTrue(idleUntil { repository.classStateFlow.value.value.id == "c3" })
        assertTrue(idleUntil { menu.tvVelvoRioUserName.text.toString() == "Leo Lopez" })
        // With a ward selected, the menu's ward selector lists the guardian's wards.
        assertTrue(idleUntil { texts(menu.root); menu.rvVelvoRioWardsSelector.isShown && menu.rvVelvoRioWardsSelector.adapter!!.itemCount == 2 })
    }

    @Test
    fun aStudentPicksAClassDirectly() {
        val main = signIn("ana@example.org", "ana-pass")
        openPicker(main, false)
        val sheet = main.shown<SelectClassBottomSheet>().requireView()
        assertEquals(emptyList<SelectWardBottomSheet>(), main.fragments().filterIsInstance<SelectWardBottomSheet>())
        val repository = classes(main)
        tap(sheet, "Biology")
        main.shown<VelvoRioFragment>()
        assertTrue(idleUntil { repository.classStateFlow.value.value.id == "c1" })
    }
}
