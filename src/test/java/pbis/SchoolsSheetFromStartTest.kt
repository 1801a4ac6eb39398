package pbis

import android.util.Base64
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog
import com.branelor.core.ui.InstructionDialog
import com.branelor.wmrhsd.R
import com.google.gson.JsonParser
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Issue 15, job 6, from the app's start (a signed-in parent of the schools of home-media.json): the
 * schools sheet shows its hint once, lists every school to subscribe to (sorted), and Done puts the
 * checked ones on the menu.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class SchoolsSheetFromStartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun start() {
            // A third school after South Middle in the service's order, before it by name.
            StandIn.start(File("src/test/resources/home-media.json")).store.list("schools").add(JsonParser.parseString(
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
        assertEquals(listOf(true, false, false), schools.schools.value.map { it.isActive })

        // As the sections menu's "subscribe to schools" button shows it.
        QuateVelBottomSheetDialog().show(main.supportFragmentManager, QuateVelBottomSheetDialog::class.simpleName)
        val hint = main.shown<InstructionDialog>().requireView()
        assertTrue("Select your Schools" in texts(hint))
        tap(hint, main.getString(R.string.got_it))

        val sheet = main.shown<QuateVelBottomSheetDialog>().requireView()
        // Sorted by position, then by name.
        assertTrue(idleUntil { texts(sheet.findViewById(R.id.rv_subscribe)) == listOf("North High", "Central Elementary", "South Middle") })
        tap(sheet.findViewById(R.id.rv_subscribe), "South Middle")
        tap(sheet, main.getString(R.string.done))

        assertTrue(idleUntil { schools.schools.value.map { it.isActive } == listOf(true, true, false) })
    }
}
