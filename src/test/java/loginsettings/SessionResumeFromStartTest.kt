/*
 * Checks that a launch holding only a stored refresh token resumes the session without a sign-in.
 * @BeforeClass starts StandIn and writes the token into its preferences before MainActivity is
 * built. The single test waits for the home destination, then asserts that the server received a
 * refresh_token request carrying the stored token and that the default shared preferences now hold
 * a new token.
 */
package loginsettings

import android.os.Looper
import androidx.navigation.Navigation
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.wmrhsd.R
import java.io.File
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

/** From the app's start: a stored refresh token resumes the session. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class SessionResumeFromStartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun start() {
            StandIn.start(File("src/test/resources/login-settings.json"))
            // The device kept the refresh token of an earlier session (its access token is gone)
            StandIn.preferences["refresh_token"] = "refresh-stored-4"
        }

        @JvmStatic
        @AfterClass
        fun stop() = StandIn.stop()
    }

    @Test
    fun theLoginScreenTradesTheStoredRefreshTokenAndGoesHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = Navigation.findNavController(activity, R.id.main_nav_host)
        val end = System.currentTimeMillis() + 30_000
        // Polls for up to 30 seconds of real time, running the main looper and sleeping 10 ms each
        // round so the refresh call can complete on its own thread.
        while (nav.currentDestination?.id != R.id.homeFragment && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(R.id.homeFragment, nav.currentDestination?.id)
        val server = StandIn.current!!
        // The body is matched by substring, so the check holds whatever format the body uses.
        assertTrue(server.requests.any { it.path == "auth/refresh_token" && it.body.contains("refresh-stored-4") })
        // The new pair replaced the stored one
        val stored = activity.getSharedPreferences(activity.packageName + "_preferences", 0)
        // Only the prefix is checked; it already shows that the stored value is no longer
        // refresh-stored-4.
        assertTrue(stored.getString("refresh_token", "")!!.startsWith("refresh-4-"))
    }
}
