package pbis

import app.classes.RoomClassesViewModel
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.classes.menu.SelectClassBottomSheet
import com.branelor.classes.menu.wards.SelectWardBottomSheet
import com.branelor.classsectionmenu.VelvoRioFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * From the app's start: a guardian picks a ward, then one of that ward's classes; a
 * student picks a class directly. The picker is opened by MainActivity's select-ward coroutines (on the
 * view model's home action and badge state); a picked class opens the rooms menu on it,
 * whose ward selector shows once a ward is picked (RoomsMenuFromStartTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class WardClassPickerFromStartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun start() {
            StandIn.start(pbisData)
            roomsSchool()
        }

        @JvmStatic
        @AfterClass
        fun stop() = StandIn.stop()
    }

    /**
     * The app's own ways in: the Rooms switch's login route opens the ward step (the home action of the
     * destination listener); the badge state opens the class step (no view sets it: see README).
     */
    private fun openPicker(main: MainActivity, isGuardian: Boolean) =
        if (isGuardian) openRooms(main) else main.mainViewModel.updateBadgeState()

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
