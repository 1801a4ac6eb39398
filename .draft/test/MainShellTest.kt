package com.branelor.app

import android.content.Intent
import android.os.Looper
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.main.activity.MainActivity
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

/** The main shell started as the launcher starts it: the application, then MainActivity, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class MainShellTest {

    @Before
    fun startStandIn() {
        StandIn.start(File("src/test/resources/launch-data.json"))
    }

    @After
    fun stopStandIn() = StandIn.stop()

    private fun start(intent: Intent? = null): MainActivity {
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)
        val activity = controller.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun MainActivity.destination() =
        Navigation.findNavController(this, R.id.main_nav_host).currentDestination?.id

    @Test
    fun signedOutStartOpensTheLoginScreen() {
        val activity = start()
        assertEquals(R.id.loginFragment, activity.destination())
    }
}
