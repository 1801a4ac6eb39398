package loginsettings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.wmrhsd.R
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Issue 6 from the app's start: the login screen of a signed-out user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class LoginFromStartTest {

    @Before
    fun start() {
        StandIn.start(File("src/test/resources/login-settings.json"))
    }

    @After
    fun stop() = StandIn.stop()

    @Test
    fun probe() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val nav = Navigation.findNavController(activity, R.id.main_nav_host)
        println("PROBE screen: ${nav.currentDestination?.displayName}")
        texts(activity.window.decorView).forEach { println("PROBE text: $it") }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
