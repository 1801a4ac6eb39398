/*
 * Checks that a signed-in user can pick a group in the notifications sheet and that confirming
 * stores one subscription in StandIn. Before the class, StandIn's store gets three schools and a
 * school app, and every group gets section_id 11, the first school's id. A token is also placed in
 * the app's preferences. The test waits for two groups and the organizations, opens the sheet,
 * then taps "Sports" and confirm.
 */
package com.branelor.app

import android.os.Looper
import android.util.Base64
import android.widget.CompoundButton
import android.widget.TextView
import app.base.enterGroups
import com.branelor.app.main.activity.MainActivity
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.wmrhsd.R
import com.google.gson.JsonParser
import java.io.File
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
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

/** The "Get push notifications" sheet, signed in, saves the chosen groups on the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class GroupsSheetFromStartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startStandIn() {
            // StandIn.start returns the running instance; later steps reach that same instance
            // through StandIn.current.
            StandIn.start(File("src/test/resources/start.json")).store.put("schools", JsonParser.parseString(
                """[{"id": 11, "name": "North High", "token": "north", "position": 0,
                   "custom_sections": [{"id": 101, "name": "News", "icon": "news", "features": ["news"], "position": 0}]},
                   {"id": 12, "name": "Westfield Middle", "token": "westfield", "position": 1, "custom_sections": []},
                   {"id": 13, "name": "Harbor Elementary", "token": "harbor", "position": 2, "custom_sections": []}]"""
            ))
            StandIn.current!!.store.put("school_app", JsonParser.parseString("""{"id": 58, "name": "North High", "language": "en"}"""))
            StandIn.current!!.store.list("notification_groups").forEach { it.asJsonObject.addProperty("section_id", 11) }
            val claims = """{"email":"teacher@school.example","roles":{"rooms_role":"teacher"}}"""
            // The claims become the middle part of a three-part dotted token, encoded URL-safe
            // with no padding or line breaks.
            val payload = Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
            // LaunchApplication writes StandIn.preferences into the app's settings before its own
            // onCreate, so the app starts with this token.
            StandIn.preferences["user_token"] = "header.$payload.signature"
        }

        @JvmStatic
        @AfterClass
        fun stopStandIn() = StandIn.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Makes up to 600 checks 50 ms apart (about 30 s), running the main looper before each one. A
     * last idle and check follow, and the test fails if the condition still does not hold.
     */
    private fun awaitUntil(done: () -> Boolean) {
        repeat(600) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
        idle()
        assertTrue("condition not reached", done())
    }

    @Test
    fun theChosenGroupIsSubscribedOnTheServer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitUntil {
            activity.mainViewModel.notificationGroups.value?.size == 2 &&
                activity.mainViewModel.organizationRepository.organizations.value.isNotEmpty()
        }
        // enterGroups suspends, so it runs in a coroutine on the activity's scope while awaitUntil
        // turns the looper.
        activity.lifecycleScope.launch { enterGroups(activity.sharedMenuViewModel) }
        awaitUntil { activity.supportFragmentManager.fragments.any { it is SelectionBottomSheetDialog<*> } }
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<SelectionBottomSheetDialog<*>>().single()
        // Measured and laid out by hand at 1000x2000 so that the list creates child rows that can
        // be found and clicked.
        val list = sheet.binding.recyclerView.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<CompoundButton>()
        rows.single { it.text.toString() == "Sports" }.performClick()
        idle()
        sheet.binding.footerContainer.findViewById<TextView>(R.id.confirmButton).performClick()
        awaitUntil { StandIn.current!!.store.list("subscriptions").size() > 0 }
        val saved = StandIn.current!!.store.list("subscriptions").single().asJsonObject
        assertEquals("5", saved.get("group_id").asString)
        assertEquals(true, saved.get("subscribed").asBoolean)
        // the school app of the selected school, fetched when the school was selected
        assertEquals(58L, saved.get("school_app_id").asLong)
    }
}
