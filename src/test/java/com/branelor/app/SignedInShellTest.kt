/*
 * Starts MainActivity under Robolectric with a sign-in token already stored, then checks what the
 * signed-in shell shows: a first screen instead of login, the side menu, the screen a push
 * notification's extras lead to, class badges, class tabs and the back button. One StubServer runs
 * for the whole class. It is started before any activity and stopped after the last test, so tests
 * share its store and must undo what they add. Server answers come back on other threads, so each
 * test builds its activity through start and waits with awaitUntil.
 */
package com.branelor.app

import android.content.Intent
import android.os.Looper
import android.util.Base64
import androidx.lifecycle.viewModelScope
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.main.tasks.TabType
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

/** The main shell for a user who left the app signed in (a stored token), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class SignedInShellTest {

    companion object {
        /** Before the application is created: the stand-in, and the stored sign-in. */
        @JvmStatic
        @BeforeClass
        fun startStandIn() {
            StandIn.start(File("src/test/resources/start.json"))
            val claims = """{"email":"teacher@school.example","roles":{"rooms_role":"teacher"}}"""
            // The token has three dot-separated parts in the shape of a JSON Web Token. Only the
            // middle part carries data: the claims JSON, encoded as URL-safe Base64 on one line
            // with no trailing padding.
            val payload = Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
            // Stored in StandIn.preferences before any test builds an activity, so the app starts
            // already holding a token; StandIn.stop clears the map again.
            StandIn.preferences["user_token"] = "header.$payload.signature"
        }

        @JvmStatic
        @AfterClass
        fun stopStandIn() = StandIn.stop()
    }

    /**
     * Builds MainActivity with or without a launch intent and runs it through setup, which takes
     * it to the resumed state. It then drains the main looper once, so work posted during startup
     * has run before the test acts.
     */
    private fun start(intent: Intent? = null): MainActivity {
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)
        return controller.setup().get().also { idle() }
    }

    /**
     * Runs the tasks queued on the paused main looper now; work that other threads post later
     * waits for the next call.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    private fun awaitUntil(done: () -> Boolean) {
        // Polls up to 600 times with a 50 ms sleep each, about 30 seconds in all, and returns at
        // the first round where done holds.
        repeat(600) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
        // One last drain before the check, so an answer that landed during the final sleep still
        // counts; a miss fails with the message below.
        idle()
        assertTrue("condition not reached", done())
    }

    /**
     * The current navigation destination id, or null while there is none; unlike topDestination,
     * it ignores whether the side menu covers the screen.
     */
    private fun MainActivity.destination() =
        Navigation.findNavController(this, R.id.main_nav_host).currentDestination?.id

    /** Signed in, the app shows its screen (the side menu closed), and the menu button opens the menu over it. */
    @Test
    fun storedSignInResumesTheSessionInsteadOfTheLoginScreen() {
        val activity = start()
        awaitUntil { activity.mainViewModel.loginRequired.value == false }
        // topDestination is null while the side menu is shown, so a non-null value other than the
        // login screen means the menu is closed and a signed-in screen is on top.
        assertTrue(activity.topDestination() != null && activity.topDestination() != R.id.loginFragment)
        activity.binding.menuButton.performClick()
        idle()
        assertTrue(activity.menuShown())
    }

    @Test
    fun chatNotificationOpensItsThread() {
        // The extras take the shape of a chat push: content is a JSON string naming class c1 and
        // thread t9, with content_type rooms_chat.
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("content", """{"class_id":"c1","chat_thread_id":"t9","resource_id":""}""")
            .putExtra("content_type", "rooms_chat")
        // The school's sections arrive too: the sync's pick of a first section leaves the push's screen on top
        val schools = StandIn.current!!.store.list("schools")
        schools.add(com.google.gson.JsonParser.parseString(
            """{"id": 31, "name": "Hillcrest", "token": "hill", "position": 0,
               "custom_sections": [{"id": 301, "name": "News", "icon": "news", "features": ["news"], "position": 0}]}"""))
        // The school list lives in the class-wide server store, so the finally block removes the
        // added school even when an assertion fails, leaving the other tests the original list.
        try {
            val activity = start(intent)
            awaitUntil { activity.destination() == R.id.messagesThreadFragment && activity.mainViewModel.organizationRepository.schools.value.isNotEmpty() }
            // Once the thread is on top, about one more second of draining lets any later
            // navigation run, so the checks below see where the app settles.
            repeat(20) { idle(); Thread.sleep(50) }
            assertEquals(R.id.messagesThreadFragment, activity.topDestination())
            val entry = Navigation.findNavController(activity, R.id.main_nav_host).currentBackStackEntry
            // The thread screen's argument must be the thread named by chat_thread_id in the push
            // extras.
            assertEquals("t9", entry?.arguments?.getParcelable<com.branelor.chat.ui.models.ThreadUI>("thread")?.id)
        } finally {
            schools.remove(schools.size() - 1)
        }
    }

    @Test
    fun notificationOfAnotherKindOpensNothing() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("content", """{"class_id":"c1"}""")
            .putExtra("content_type", "media_news")
        val activity = start(intent)
        awaitUntil { activity.mainViewModel.loginRequired.value == false }
        // A push whose content_type is not rooms_chat leaves the app off the messages screen and
        // never sets submitResult.
        assertTrue(activity.destination() != R.id.messagesFragment)
        assertEquals(null, activity.mainViewModel.submitResult.value)
    }

    @Test
    fun classBadgesShowOnTheMenuAndClearWhenSeen() {
        val activity = start()
        // The badge starts at 7 from the server data. Sending c2's messages as seen must bring it
        // to 3, and must also bring the server's stored count for c2/messages to 0.
        awaitUntil { activity.binding.badgeView.text.toString() == "7" }
        activity.badgesNotifier.send("c2", "messages", activity.mainViewModel.viewModelScope)
        awaitUntil { activity.binding.badgeView.text.toString() == "3" }
        awaitUntil {
            StandIn.current!!.store.obj("badges")!!.getAsJsonObject("c2").get("messages").asInt == 0
        }
    }

    @Test
    fun classTabsOpenTheirScreenOnTheRoomsSide() {
        val activity = start()
        awaitUntil { activity.mainViewModel.loginRequired.value == false }
        activity.mainViewModel.openTab(TabType.MESSAGES)
        awaitUntil { activity.destination() == R.id.messagesFragment }
        val tab = Navigation.findNavController(activity, R.id.main_nav_host).currentDestination!!
        // The messages screen sits two graph levels below rooms_navigation_graph, so its
        // grandparent graph is the one checked.
        assertEquals(R.id.rooms_navigation_graph, tab.parent?.parent?.id)
    }

    @Test
    fun backFromAClassTabReturnsToTheRoomsSideNotOutOfTheApp() {
        val activity = start()
        awaitUntil { activity.mainViewModel.loginRequired.value == false }
        activity.mainViewModel.openTab(TabType.MESSAGES)
        awaitUntil { activity.destination() == R.id.messagesFragment }
        activity.onBackPressed()
        idle()
        // Back must neither finish the activity nor leave the messages screen on top.
        assertTrue(!activity.isFinishing)
        assertTrue(activity.destination() != R.id.messagesFragment)
    }
}
