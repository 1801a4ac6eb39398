package loginsettings

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.app.main.menu.sections.SectionsMenuFragment
import com.branelor.wmrhsd.R
import com.google.gson.JsonObject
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

/** Issue 7 from the app's start: a signed-in user opens the screens from the side menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class SettingsFromStartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun start() {
            val server = StandIn.start(File("src/test/resources/login-settings.json"))
            // Ana left the app signed in: her access token is stored and its session is open
            val claims = """{"email":"ana@school.example","client":3759,"roles":{"rooms_role":"parent"},"sub":"1"}"""
            val token = "e30." + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toByteArray()) + ".stand-in"
            server.store.add("sessions", JsonObject().apply {
                addProperty("user_id", "1"); addProperty("access_token", token); addProperty("refresh_token", "refresh-ana")
            })
            StandIn.preferences["user_token"] = token
        }

        @JvmStatic
        @AfterClass
        fun stop() = StandIn.stop()
    }

    private fun idleUntil(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 8000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return condition()
    }

    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    private fun View.webView(): android.webkit.WebView? = when (this) {
        is android.webkit.WebView -> this
        is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).webView() }
        else -> null
    }

    private inline fun <reified F : Fragment> MainActivity.shown(): F? =
        supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<F>().firstOrNull { it.view != null }

    private fun startSignedIn(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(idleUntil { activity.mainViewModel.loginRequired.value == false && activity.shown<com.branelor.app.home.ui.HomeFragment>() != null })
        // The side menu, opened as MainActivity opens it
        activity.mainViewModel.handleAction(app.main.tasks.ClickAction.OPEN)
        val ok = idleUntil { activity.shown<SectionsMenuFragment>()?.view?.withText("Notifications") != null }
        if (!ok) { println("DEBUG requests " + StandIn.current!!.requests.map { it.method + " " + it.path }); println("DEBUG fragments " + activity.supportFragmentManager.fragments.flatMap { it.all() }); println("DEBUG dest " + Navigation.findNavController(activity, R.id.main_nav_host).currentDestination) }
        assertTrue(ok)
        return activity
    }

    @Test
    fun job5TheNotificationsSectionPagesTheFeedAndSwipeRefreshLoadsItAgain() {
        val activity = startSignedIn()
        val nav = Navigation.findNavController(activity, R.id.main_nav_host)
        val row = activity.shown<SectionsMenuFragment>()!!.view!!.withText("Notifications")!!
        (row.parent as View).performClick()
        assertTrue(idleUntil { activity.shown<com.branelor.media.notifications.ui.NotificationsFragment>() != null })
        assertEquals(R.id.notificationsFragment, nav.currentDestination?.id)
        val feed = activity.shown<com.branelor.media.notifications.ui.NotificationsFragment>()!!
        assertTrue(idleUntil { feed.adapter.itemCount >= 20 })
        assertEquals("Notice 1", feed.adapter.currentList!![0]!!.message)

        val server = StandIn.current!!
        val firstPages = server.requests.count { it.path.endsWith("notifications.json") && it.query["page"] == "1" }
        // The swipe's refresh listener (the fragment's)
        val listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(feed.binding.swipeRefreshNotifications)
        (listener as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(idleUntil { server.requests.count { it.path.endsWith("notifications.json") && it.query["page"] == "1" } > firstPages })
    }

    /** The side menu's settings button opens the settings screen. */
    private fun openSettings(activity: MainActivity): com.branelor.media.settings.ui.SettingsFragment {
        activity.shown<SectionsMenuFragment>()!!.binding.cancelButton.performClick()
        assertTrue(idleUntil { activity.shown<com.branelor.media.settings.ui.SettingsFragment>() != null })
        return activity.shown<com.branelor.media.settings.ui.SettingsFragment>()!!
    }

    @Test
    fun job1SettingsOpenFromTheSideMenuWithTheSchoolLanguageAndVersionAndItsRowsOpenTheirScreens() {
        val activity = startSignedIn()
        val nav = Navigation.findNavController(activity, R.id.main_nav_host)
        val settings = openSettings(activity)
        val binding = settings.binding
        assertTrue(idleUntil { binding.languageValue.text.toString() == "English" })
        assertEquals("Lakeside School", binding.toolbar.subtitle)
        assertEquals("Version 3.26.0", binding.versionValue.text.toString())
        assertTrue(binding.notificationsSwitch.isChecked)

        binding.privacyPolicyLayout.performClick()
        assertTrue(idleUntil { activity.shown<com.branelor.core.ui.webview.WebViewFragment>() != null })
        val page = activity.shown<com.branelor.core.ui.webview.WebViewFragment>()!!.requireView().webView()!!
        assertEquals(activity.getString(R.string.privacy_policy_url), shadowOf(page).lastLoadedUrl)
    }
}
