package rooms

import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.main.tasks.TabType
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.classsectionmenu.VelvoRioFragment
import com.branelor.wmrhsd.R
import java.io.File
import androidx.work.impl.WorkManagerImpl
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer

/**
 * The rooms jobs from the app's start: student Ana left the app signed in (a stored token), the app
 * opens on the rooms side, she picks "Math 7" in the rooms menu and goes to its tabs; the server
 * stand-in serves src/test/resources/rooms.json.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
abstract class RoomsFromStart {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startStandIn() {
            StandIn.start(File("src/test/resources/rooms.json"))
            val claims = """{"email":"ana@school.example","roles":{"rooms_role":"student"}}"""
            val payload = Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
            StandIn.preferences["user_token"] = "header.$payload.signature"
        }

        @JvmStatic
        @AfterClass
        fun stopStandIn() = StandIn.stop()
    }

    lateinit var activity: MainActivity
    lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>

    /** WorkManager is one per process: each started app sets up its own, with its own workers. */
    @Before
    @After
    fun resetWorkManager() {
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
    }

    val server: StubServer get() = StandIn.current!!

    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("condition not reached", condition())
    }

    fun destination() = Navigation.findNavController(activity, R.id.main_nav_host).currentDestination?.id

    /** The fragment of [type] on screen, once it is there and has its view. */
    fun <T : Fragment> shown(type: Class<T>): T {
        fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }
        val find = { activity.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance(type).firstOrNull { it.view != null } }
        idleUntil { find() != null }
        return find()!!
    }

    /** The view [id] of the screen shown, once it is there. */
    fun <T : View> find(id: Int): T {
        idleUntil { activity.findViewById<T>(id)?.isAttachedToWindow == true }
        return activity.findViewById(id)
    }

    /** The texts of [view] and everything in it. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The rows of [list] laid out on a tall screen. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /** Taps the row of [list] that shows [text]. */
    fun tapRow(list: RecyclerView, text: String) {
        idleUntil { rows(list).any { text in texts(it) } }
        rows(list).first { text in texts(it) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the app and picks [className] in the rooms menu, which closes on the class's stream. */
    fun openClass(className: String = "Math 7") {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        idleUntil { destination() == R.id.streams_fragment }
        activity.mainViewModel.openVelvoRio()
        val menu = shown(VelvoRioFragment::class.java)
        menu.binding.tvVelvoRioSelectClassDropdownTitle.performClick()
        tapRow(menu.binding.rvVelvoRioClassSelector, className)
        idleUntil { menu.binding.tvVelvoRioSelectClassDropdownTitle.text.toString() == className }
        menu.binding.fabCloseVelvoRio.performClick()
        idleUntil { destination() == R.id.streams_fragment }
    }

    /** Opens the selected class's [tab] as the class tabs do. */
    fun openTab(tab: TabType, destinationId: Int) {
        activity.mainViewModel.openTab(tab)
        idleUntil { destination() == destinationId }
    }
}
