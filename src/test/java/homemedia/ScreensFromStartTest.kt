package homemedia

import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.Navigation
import app.sections.model.SectionType
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog
import com.branelor.wmrhsd.R
import java.io.File
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Issues 8 and 9 from the app's start: a signed-in user opens MainActivity (the Application with
 * its DI, the platform API served by the stand-in from src/test/resources/home-media.json); the
 * schools are synced, and each home/media screen shows the stand-in's data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class ScreensFromStartTest {

    companion object {
        /** Before the application is created: the stand-in, and a stored sign-in. */
        @JvmStatic
        @BeforeClass
        fun startStandIn() {
            StandIn.start(File("src/test/resources/home-media.json"))
            val claims = """{"email":"parent@school.example","roles":{}}"""
            val payload = Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
            StandIn.preferences["user_token"] = "header.$payload.signature"
        }

        @JvmStatic
        @AfterClass
        fun stopStandIn() = StandIn.stop()
    }

    private lateinit var activity: MainActivity
    private val repository get() = activity.mainViewModel.organizationRepository

    /** Starts the app and waits until the schools of the stand-in are synced. */
    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitUntil("schools synced") { repository.selectedSchool.value.sections.isNotEmpty() }
    }

    /** Runs the main looper (and its frames) until [done] holds; answers come on network threads. */
    private fun awaitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (!done()) Thread.sleep(10)
        }
        assertTrue("$what; shown: ${texts()}", done())
    }

    /** The texts shown in the activity and its open dialogs. */
    private fun texts(): List<String> = texts(activity.window.decorView) + dialogs(activity.supportFragmentManager)
        .mapNotNull { it.dialog?.window?.decorView }.flatMap { texts(it) }

    private fun dialogs(manager: FragmentManager): List<DialogFragment> = manager.fragments.flatMap { fragment: Fragment ->
        listOfNotNull(fragment as? DialogFragment) + dialogs(fragment.childFragmentManager)
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun awaitShown(vararg shown: String) = awaitUntil("${shown.toList()} shown") { texts().containsAll(shown.toList()) }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** Taps the shown text [text] (its nearest clickable view). */
    private fun tap(text: String, first: Boolean = false) {
        val roots = listOf(activity.window.decorView) + dialogs(activity.supportFragmentManager).mapNotNull { it.dialog?.window?.decorView }
        val matches = roots.flatMap { views(it) }.filter { it is TextView && it.isShown && it.text.toString() == text }
        var view: View? = if (first) matches.first() else matches.last()
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
    }

    private fun open(type: SectionType) = repository.selectSection(repository.selectedSchool.value.sections.first { it.type == type }.id)

    private val destination get() = Navigation.findNavController(activity, R.id.main_nav_host).currentDestination

    /** Issue 8 jobs 1, 3, 6 and issue 9 jobs 3, 5, 6: the synced sections each show their data. */
    @Test
    fun theSyncedSchoolsSectionsShowTheirData() {
        start()
        // Organization sync: the schools are stored; the home section of the first school leads.
        assertEquals(listOf("North High", "South Middle"), repository.schools.value.map { it.name })
        awaitShown("North High", "Team wins the final · 2 hours ago")

        open(SectionType.LIVE_FEED)
        awaitShown("Post 1", "1 min ago · Office")
        open(SectionType.DINING)
        awaitShown("Lunch: Soup", "Lunch: Pasta", "Menus may change.")
        open(SectionType.PAGES)
        awaitShown("About us", "Calendar")
        open(SectionType.ATHLETICS)
        awaitShown("Track", "Swim", "100 m · Ann Lee", "12.4 s · 1")
        // Athletics opens the calendar of events.
        views(activity.window.decorView).filterIsInstance<Toolbar>().first { it.menu.findItem(R.id.calendar) != null }
            .menu.performIdentifierAction(R.id.calendar, 0)
        awaitUntil("the events calendar") { destination?.parent?.id == R.id.events_nav_graph }
        awaitShown("Track meet", "Stadium")
    }

    /** Issue 9 jobs 1, 2 and 4: news, events and staff lists, an article's and a member's details. */
    @Test
    fun newsEventsAndStaffShowTheirItemsAndDetails() {
        start()
        open(SectionType.NEWS)
        awaitShown("Team wins the final", "Spring concert", "Art show")
        tap("Spring concert")
        awaitShown("Ms Park · 1 day ago")

        open(SectionType.EVENTS)
        awaitShown("Home game", "Fri, Dec 18 · 6:00 PM - 8:00 PM", "Field")

        open(SectionType.STAFF)
        awaitShown("Ann Lee", "Principal · Office")
        tap("Ann Lee")
        awaitShown("555-0101")
    }

    /** Issue 8 jobs 2, 4 and 5: the combined feed (with its notification prompt), the sections menu and the schools sheet (subscribing and selecting: SchoolsSheetTest). */
    @Test
    fun theCombinedFeedTheSectionsMenuAndTheSchoolsSheet() {
        start()
        Navigation.findNavController(activity, R.id.main_nav_host).navigate(R.id.combinedFeedFragment)
        awaitShown("Personalize your notifications", "Team wins the final", "2 hours ago")

        activity.mainViewModel.setDrawerOpen(true)
        awaitShown("News", "Staff", "Dining")
        tap("Staff")
        awaitShown("Ann Lee", "Cara Moss")

        QuateVelBottomSheetDialog().show(activity.supportFragmentManager, "schools")
        awaitShown("My schools", "North High", "South Middle")
    }
}
