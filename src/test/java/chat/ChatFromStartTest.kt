package chat

import android.os.Looper
import android.view.View
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.di.BaseApplication
import app.di.DaggerComponent
import classitems.ClassItem
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.wmrhsd.R
import java.io.File
import mathutils.FlagValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The chat threads list, opened in the started app (MainActivity, the app's DI) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class ChatFromStartTest {

    @Before
    fun setUp() {
        val server = StandIn.start(File("src/test/resources/chat.json"))
        // Robolectric creates the application before @Before runs, so the settings LaunchApplication
        // would write are stored here, before anything of chat reads them.
        val context = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        app.prefs.SharedPreferencesManager(context).apply {
            save(server.url("chat/"), "chat_url")
            save(server.url("chat/cable/"), "ws_chat_url")
            save(server.url("chat/cable/"), "graphql_websockets_url")
        }
    }

    @After
    fun tearDown() = StandIn.stop()

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Opens the messages section of [classId] as the class tabs do: the class selected, the rooms graph, then messages. */
    private fun openMessages(classId: String): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val component = (activity.application as BaseApplication).componentManager.generatedComponent() as DaggerComponent
        component.roomClassesProvider.get().classStateFlow.value = FlagValue(ClassItem(id = classId, name = "Grade 3"), false)
        val nav = Navigation.findNavController(activity, R.id.main_nav_host)
        nav.navigate(R.id.rooms_navigation_graph)
        nav.navigate(R.id.messages_nav_graph)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aClassWithoutThreadsShowsTheEmptyList() {
        val activity = openMessages("c-9")
        val empty = activity.findViewById<View>(R.id.tvNoMessages)
        idleUntil { empty.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvCreateMessage).visibility)
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.messagesList).adapter?.itemCount)
        val asked = StandIn.current!!.requests.single { it.path == "chat/v1/chat_threads" }
        assertEquals("c-9", asked.query["class_id"])
    }
}
