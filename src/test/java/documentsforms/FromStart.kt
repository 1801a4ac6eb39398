package documentsforms

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.branelor.app.StandIn
import com.branelor.app.menuShown
import com.branelor.app.main.activity.MainActivity
import com.branelor.app.main.menu.sections.SectionsMenuFragment
import java.io.File
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app started on the stand-in (documents-forms.json), and what a person sees and taps in it. */
object FromStart {
    fun startStandIn() {
        StandIn.start(File("src/test/resources/documents-forms.json"))
    }

    // The started app's WorkManager would stay set for later test classes in this sandbox.
    fun stopStandIn() {
        StandIn.stop()
        androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
    }

    fun idleUntil(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(10)
        }
        return condition()
    }

    fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    inline fun <reified F : Fragment> MainActivity.shown(): F? =
        supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<F>().lastOrNull { it.view != null }

    /** The list's rows, each with its first text. */
    fun RecyclerView.rows(): List<Pair<String, View>> {
        measure(0, 0); layout(0, 0, 1080, 6000)
        // The rows' bindings run on the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        return (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
            .map { row -> row.allTexts().firstOrNull().orEmpty() to row }
    }

    fun View.allTexts(): List<String> = when (this) {
        is TextView -> listOf(text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).allTexts() }
        else -> emptyList()
    }

    fun RecyclerView.click(name: String) = rows().first { it.first == name }.second.performClick()

    /** Starts the app and taps the school's section [name] in the sections menu. */
    fun openSection(name: String): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().apply { tapMenuRow(name) }

    /** Opens the sections menu again and taps its row [name]. */
    fun MainActivity.tapSection(name: String) {
        if (!menuShown()) binding.menuButton.performClick()
        tapMenuRow(name)
    }

    private fun MainActivity.tapMenuRow(name: String) {
        assertTrue(idleUntil { shown<SectionsMenuFragment>()?.binding?.sectionsRecyclerView?.rows()?.any { it.first == name } == true })
        shown<SectionsMenuFragment>()!!.binding.sectionsRecyclerView.click(name)
    }
}
