/*
 * Drives the whole app under Robolectric. The companion starts StandIn with the pbis data once for
 * the class and stops it afterwards. Each test signs in as the guardian through the login screen
 * and opens the rooms menu with openVelvoRio. Every check polls with idleUntil, because loading
 * and navigation finish on later turns of the main looper.
 */
package pbis

import android.view.View
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.topDestination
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
 * From the app's start: a guardian signs in and opens the rooms menu: the profile
 * card, the classes with their unread marks, a class's feature opening its tab, the settings button.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class RoomsMenuFromStartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun start() {
            // This runs once for the whole class, so both tests share one StandIn, while each
            // builds its own activity through signIn.
            StandIn.start(pbisData)
        }

        @JvmStatic
        @AfterClass
        fun stop() = StandIn.stop()
    }

    @Test
    fun aGuardianSeesTheClassesWithUnreadMarksAndOpensAFeature() {
        val main = signIn("maria@example.org", "maria-pass")
        main.openVelvoRio()
        val menu = main.shown<VelvoRioFragment>().binding

        assertTrue(idleUntil { menu.tvVelvoRioUserName.text.toString() == "Maria Lopez" })
        tap(menu.root, main.getString(R.string.select_class))
        // Three classes are expected, and the test waits for the adapter to hold all of them
        // before reading any rows.
        assertTrue(idleUntil { menu.rvVelvoRioClassSelector.adapter!!.itemCount == 3 })
        // Laying out the window makes the list attach its row views, so that getChildAt below
        // finds all three.
        texts(menu.root)
        val rows = (0 until 3).map { menu.rvVelvoRioClassSelector.getChildAt(it) }
        // Each class name is paired with whether its badge is visible: only History carries an
        // unread mark.
        assertEquals(listOf("History" to true, "Art" to false, "Biology" to false), rows.map {
            it.findViewById<android.widget.TextView>(R.id.tvVelvoRioClassNameItem).text.toString() to
                (it.findViewById<View>(R.id.tvVelvoRioClassNotificationsBadge).visibility == View.VISIBLE)
        })

        tap(menu.root, "History")
        assertTrue(idleUntil { menu.tvVelvoRioSelectClassDropdownTitle.text.toString() == "History" })
        tap(menu.root, main.getString(R.string.feature_classwork))
        assertTrue(idleUntil { main.destination() == R.id.classworkListFragment })

        // Opening a feature closed the menu, so it is opened again to reach the settings button.
        main.openVelvoRio()
        tap(main.shown<VelvoRioFragment>().binding.root, main.getString(R.string.rooms_menu_settings))
        assertTrue(idleUntil { main.destination() == R.id.settingsFragment })
    }

    /** Once a feature closed the rooms menu, back leaves the feature's screen (the menu's back callback went with it). */
    @Test
    fun backLeavesAFeatureOpenedFromTheRoomsMenu() {
        val main = signIn("maria@example.org", "maria-pass")
        main.openVelvoRio()
        val menu = main.shown<VelvoRioFragment>().binding
        tap(menu.root, main.getString(R.string.select_class))
        tap(menu.root, "History")
        tap(menu.root, main.getString(R.string.feature_classwork))
        assertTrue(idleUntil { main.topDestination() == R.id.classworkListFragment })
        // A single back press must leave the classwork list.
        main.onBackPressed()
        assertTrue(idleUntil { main.topDestination() != R.id.classworkListFragment })
    }
}
