package pbis

import android.os.Looper
import android.view.View
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.classsectionmenu.VelvoRioFragment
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

/**
 * Issue 15, job 4 from the app's start: the rooms menu opens through the app's navigation and
 * dependency injection, its class dropdown toggles and its close button leaves it (its data flows
 * are tested on PbisStand).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class RoomsMenuFromStartTest {

    @Before
    fun start() {
        StandIn.start(File("src/test/resources/pbis-menus-attachments.json"))
    }

    @After
    fun stop() = StandIn.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shown(main: MainActivity) =
        main.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager.fragments

    @Test
    fun theRoomsMenuOpensAndItsCloseButtonLeavesIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.openVelvoRio()
        idle()
        val menu = shown(main).filterIsInstance<VelvoRioFragment>().single()

        assertEquals(main.getString(R.string.select_class), menu.binding.tvVelvoRioSelectClassDropdownTitle.text.toString())
        menu.binding.tvVelvoRioSelectClassDropdownTitle.performClick()
        assertEquals(View.VISIBLE, menu.binding.rvVelvoRioClassSelector.visibility)

        menu.binding.fabCloseVelvoRio.performClick()
        val end = System.currentTimeMillis() + 5000
        while (shown(main).any { it is VelvoRioFragment } && System.currentTimeMillis() < end) { Thread.sleep(10); idle() }
        assertEquals(false, shown(main).any { it is VelvoRioFragment })
    }
}
