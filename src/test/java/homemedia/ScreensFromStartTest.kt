package homemedia

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog
import com.branelor.app.main.menu.sections.SectionsMenuFragment
import com.branelor.wmrhsd.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * From the app's start (the Application and MainActivity with their DI): each home/media screen
 * opens from the main graph with its view model, binding and layout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class ScreensFromStartTest {

    @Before
    fun startStandIn() {
        StandIn.start(File("src/test/resources/home-media.json"))
    }

    @After
    fun stopStandIn() = StandIn.stop()

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun eachHomeAndMediaScreenOpensFromTheMainGraph() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val nav = Navigation.findNavController(activity, R.id.main_nav_host)
        val screens = listOf(
            R.id.news_nav_graph to "News",
            R.id.events_nav_graph to "Events",
            R.id.staff_nav_graph to "Staff",
            R.id.dining_nav_graph to "Dining",
            R.id.liveFeedFragment to "Live feed",
            R.id.combinedFeedFragment to "All announcements"
        )
        screens.forEach { (id, text) ->
            nav.navigate(id)
            shadowOf(Looper.getMainLooper()).idle()
            val shown = texts(activity.window.decorView)
            assertTrue("$text not shown: $shown", shown.any { it.contains(text) })
        }
        nav.navigate(R.id.pages_nav_graph)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.pagesFragment, nav.currentDestination?.id)
        nav.navigate(R.id.homeFragment)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.homeFragment, nav.currentDestination?.id)

        SectionsMenuFragment().also { activity.supportFragmentManager.beginTransaction().add(it, "SectionsMenuFragment").commitNow() }
        QuateVelBottomSheetDialog().show(activity.supportFragmentManager, "schools")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(activity.window.decorView).isNotEmpty())
    }
}
