package pbis

import android.util.Base64
import android.view.View
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.menu.sections.SectionsMenuFragment
import com.branelor.app.menuShown
import com.branelor.app.main.activity.MainActivity
import com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog
import com.branelor.core.ui.InstructionDialog
import com.branelor.wmrhsd.R
import com.google.gson.JsonParser
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * From the app's start (a signed-in parent of the schools of home-media.json): the
 * schools sheet, opened by the side menu's "Subscribe to schools", shows its hint once; Subscribe and
 * Cancel show at first; Subscribe shows the list of every school to subscribe to (sorted) with Back and
 * Done; Done puts the checked ones on the menu and returns to the schools list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class SchoolsSheetFromStartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun start() {
            // A third school: first in the service's order, so the app subscribes to it at the start and not to
            // North High, the menu's school (first by position); after North High by position, before South Middle by name.
            StandIn.start(File("src/test/resources/home-media.json")).store.list("schools").asList().add(0, JsonParser.parseString(
                """{"id": 13, "organization_id": 3759, "name": "Central Elementary", "token": "central-token", "organization_alias": "central", "position": 1}"""))
            val claims = """{"email":"parent@school.example","roles":{}}"""
            val payload = Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
            StandIn.preferences["user_token"] = "header.$payload.signature"
        }

        @JvmStatic
        @AfterClass
        fun stop() = StandIn.stop()
    }

    @Test
    fun theHintShowsAndTheCheckedSchoolsGoOnTheMenu() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val schools = main.mainViewModel.organizationRepository
        assertTrue(idleUntil { schools.schools.value.size == 3 })
        assertEquals(listOf(false, false, true), schools.schools.value.map { it.isActive })

        // The side menu's school selector (its arrow) shows "Subscribe to schools" on a school the user is not subscribed to.
        main.binding.menuButton.performClick()
        assertTrue(idleUntil { main.menuShown() })
        val menu = main.shown<SectionsMenuFragment>()
        menu.binding.scrollArrowRight.performClick()
        tap(menu.requireView(), main.getString(R.string.subscribe_to_schools))
        val hint = main.shown<InstructionDialog>().requireView()
        assertTrue("Select your Schools" in texts(hint))
        tap(hint, main.getString(R.string.got_it))

        val dialog = main.shown<QuateVelBottomSheetDialog>()
        val sheet = dialog.requireView()
        val buttons = listOf(R.id.subscribe_schools_button, R.id.btn_cancel, R.id.btn_secondary, R.id.btn_done).map { sheet.findViewById<View>(it) }
        texts(sheet)
        assertEquals(listOf(true, true, false, false), buttons.map { it.isShown })
        assertTrue(buttons.take(2).all { widthOn400dp(it) > 0 })

        shownWithId<View>(sheet, R.id.subscribe_schools_button).performClick()
        idle()
        texts(sheet)
        assertEquals(listOf(false, false, true, true), buttons.map { it.isShown })
        assertTrue(widthOn400dp(buttons[3]) > 0)
        assertTrue(sheet.findViewById<View>(R.id.rv_subscribe).isShown)
        assertFalse(sheet.findViewById<View>(R.id.school_elements).isShown)
        assertTrue(dialog.viewModel.sharedPreferencesManager.preferences.getBoolean("subscribe_to_schools_button_tapped", false))
        // Sorted by position, then by name.
        assertTrue(idleUntil { texts(sheet.findViewById(R.id.rv_subscribe)) == listOf("North High", "Central Elementary", "South Middle") })
        tap(sheet.findViewById(R.id.rv_subscribe), "South Middle")
        tap(sheet, main.getString(R.string.done))

        // South Middle checked; North High, the menu's school, stays on the menu.
        assertTrue(idleUntil { schools.schools.value.map { it.isActive } == listOf(true, true, true) })
        texts(sheet)
        assertEquals(listOf(true, true, false, false), buttons.map { it.isShown })
        assertTrue(sheet.findViewById<View>(R.id.school_elements).isShown)
        assertFalse(sheet.findViewById<View>(R.id.subscribe_elements).isShown)
    }

    /** [view]'s width with its window laid out 400 dp wide. */
    private fun widthOn400dp(view: View): Int {
        val width = (400 * view.resources.displayMetrics.density).toInt()
        view.rootView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        view.rootView.layout(0, 0, width, 2400)
        return view.width
    }
}
