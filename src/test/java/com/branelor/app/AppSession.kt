/*
 * Starts MainActivity once under Robolectric, with StandIn running for the whole class. It waits
 * up to 10 s for the sections menu to have rows. It then prints the navigation destination and
 * every visible text, and saves the window as a PNG. System properties can change both the data
 * file and the PNG path.
 */
package com.branelor.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.branelor.app.main.activity.MainActivity
import com.branelor.app.main.menu.sections.SectionsMenuFragment
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** One start of the app; not a *Test class, so surefire leaves it to [LaunchApp]. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = LaunchApplication::class)
class AppSession {

    companion object {
        /** Before the application is created, so that it starts with the stand-in's settings. */
        @JvmStatic
        @BeforeClass
        fun startStandIn() {
            // The data file comes from the launcher.data property, falling back to
            // src/test/resources/launch-data.json.
            StandIn.start(File(System.getProperty("launcher.data", "src/test/resources/launch-data.json")))
        }

        @JvmStatic
        @AfterClass
        fun stopStandIn() = StandIn.stop()
    }

    @Test
    fun run() {
        // setup() takes the activity through create, start and resume; idle then runs what these
        // steps posted to the main looper.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The school's sections come from the stand-in on other threads: the looper turns until they are there (at most 10 s).
        val end = System.currentTimeMillis() + 10_000
        // Counts rows in the sections menu's list, giving 0 while the fragment, its view, the list
        // or its adapter is still missing.
        val rows = { (activity.supportFragmentManager.findFragmentByTag("SectionsMenuFragment") as? SectionsMenuFragment)?.view?.findViewById<RecyclerView>(com.branelor.wmrhsd.R.id.sections_recycler_view)?.adapter?.itemCount ?: 0 }
        // Sleeping lets other threads deliver answers, and idle runs what they posted; when time
        // runs out the loop just ends without failing.
        while (rows() == 0 && System.currentTimeMillis() < end) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        println("app started: ${activity.application.javaClass.superclass.name} / ${activity.javaClass.simpleName}")
        val nav = activity.navigationController()
        println("screen: ${nav?.currentDestination?.displayName ?: "-"}")
        texts(activity.window.decorView).forEach { println("  text: $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File(System.getProperty("launcher.png", "target/screenshots/launch.png"))
        // Creates the output directory if needed; an existing file at that path is overwritten.
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen -> $out")
    }

    /**
     * Gives null instead of throwing when no NavController is found for the host.
     */
    private fun MainActivity.navigationController() =
        runCatching { androidx.navigation.Navigation.findNavController(this, com.branelor.wmrhsd.R.id.main_nav_host) }.getOrNull()

    /**
     * Walks the view tree depth first: a view that is not VISIBLE drops its whole subtree, and a
     * TextView adds its text only when it is not blank.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
