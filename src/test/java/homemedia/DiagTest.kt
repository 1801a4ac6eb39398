package homemedia

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import app.sections.model.SectionType
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class DiagTest {
    companion object {
        @JvmStatic @org.junit.BeforeClass fun s() { StandIn.start(File("src/test/resources/home-media.json"))
            val claims = """{"email":"teacher@school.example","roles":{"rooms_role":"teacher"}}"""
            val payload = android.util.Base64.encodeToString(claims.toByteArray(), android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP or android.util.Base64.NO_PADDING)
            StandIn.preferences["user_token"] = "header.$payload.signature" }
        @JvmStatic @org.junit.AfterClass fun e() = StandIn.stop()
    }
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
    private fun rvs(view: View): List<androidx.recyclerview.widget.RecyclerView> = when (view) {
        is androidx.recyclerview.widget.RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { rvs(view.getChildAt(it)) }
        else -> emptyList()
    }
    private fun all(view: View): List<String> = when (view) {
        is TextView -> listOf("[" + view.text + "|" + view.visibility + "]")
        is ViewGroup -> (0 until view.childCount).flatMap { all(view.getChildAt(it)) }
        else -> emptyList()
    }
    @Test fun diag() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val repo = activity.mainViewModel.organizationRepository
        val end = System.currentTimeMillis() + 5000
        while (repo.selectedSchool.value.sections.isEmpty() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        println("DIAG sections " + repo.selectedSchool.value.sections.map { it.id to it.type } + " cur=" + androidx.navigation.Navigation.findNavController(activity, com.branelor.wmrhsd.R.id.main_nav_host).currentDestination)
        println("DIAG texts0 " + texts(activity.window.decorView))
        for (s in repo.selectedSchool.value.sections) {
            repo.selectSection(s.id)
            val e2 = System.currentTimeMillis() + 1500
            while (System.currentTimeMillis() < e2) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); Thread.sleep(10) }
            println("DIAG RV " + rvs(activity.window.decorView).map { "${it.adapter?.javaClass?.simpleName} ${it.adapter?.itemCount} ${it.childCount} " + it.width + "x" + it.height + " vis=" + it.isShown })
            rvs(activity.window.decorView).forEach { rv -> (rv.adapter as? androidx.paging.PagingDataAdapter<*, *>)?.let { println("DIAG SNAP " + it.snapshot().items) }
                if (rv.childCount > 0) println("DIAG CHILD0 " + all(rv.getChildAt(0))) }
            println("DIAG ${s.type} dest=${androidx.navigation.Navigation.findNavController(activity, com.branelor.wmrhsd.R.id.main_nav_host).currentDestination?.label} " + texts(activity.window.decorView))
        }
        println("DIAG requests " + StandIn.current!!.requests.map { it.path })
    }
}
