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
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.menuShown
import com.branelor.app.main.activity.MainActivity
import java.io.File
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app from its start, as a signed-in parent reaches it: MainActivity on LaunchApplication (DI,
 * platform API served by the stand-in from src/test/resources/home-media.json), the school synced,
 * sections opened from the sections menu. Helpers read what the screen and its dialogs show.
 */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so the sections menu lays out every section.
@Config(application = LaunchApplication::class, qualifiers = "w400dp-h1400dp")
abstract class FromStart {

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

    lateinit var activity: MainActivity
    val repository get() = activity.mainViewModel.organizationRepository
    val requests get() = StandIn.current!!.requests

    /** Starts the app and waits until the schools of the stand-in are synced. */
    fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitUntil("schools synced") { repository.selectedSchool.value.sections.isNotEmpty() }
    }

    /** Runs the main looper (and its frames) until [done] holds; answers come on network threads. */
    fun awaitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (!done()) Thread.sleep(10)
        }
        assertTrue("$what; shown: ${texts()}", done())
    }

    /** Lets the app's pending work (stored data read on other threads) land, about half a second. */
    fun settle() = repeat(25) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(20)
    }

    fun awaitShown(vararg shown: String) = awaitUntil("${shown.toList()} shown") { texts().containsAll(shown.toList()) }

    fun awaitGone(text: String) = awaitUntil("$text gone") { text !in texts() }

    private fun roots(): List<View> = listOf(activity.window.decorView) +
        dialogs(activity.supportFragmentManager).mapNotNull { it.dialog?.takeIf { d -> d.isShowing }?.window?.decorView }

    private fun dialogs(manager: FragmentManager): List<DialogFragment> = manager.fragments.flatMap { fragment: Fragment ->
        listOfNotNull(fragment as? DialogFragment) + dialogs(fragment.childFragmentManager)
    }

    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** The texts shown in the activity and its open dialogs. */
    fun texts(): List<String> = roots().flatMap { views(it) }
        .filter { it is TextView && it.isShown }.mapNotNull { (it as TextView).text?.toString()?.takeIf { t -> t.isNotBlank() } }

    /** Taps the shown text [text] (its nearest clickable view; the top-most dialog's first). */
    fun tap(text: String) {
        var view: View? = roots().flatMap { views(it) }.last { it is TextView && it.isShown && it.text.toString() == text }
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the section named [name] from the sections menu, as a person does. */
    fun openSection(name: String) {
        if (!activity.menuShown()) activity.binding.menuButton.performClick()
        awaitShown(name)
        tap(name)
    }

    /** Clicks the toolbar item [id] of the screen shown. */
    fun menu(id: Int) {
        awaitUntil("toolbar item $id") { views(activity.window.decorView).any { it is Toolbar && it.isShown && it.menu.findItem(id) != null } }
        views(activity.window.decorView).filterIsInstance<Toolbar>().first { it.isShown && it.menu.findItem(id) != null }
            .menu.performIdentifierAction(id, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
