/*
 * Runs the app from launch with home-media.json plus two notification groups, already signed in.
 * The companion writes a user_token whose middle part carries the parent's email, so the login
 * screen never shows. startApp waits until the selected school has sections. The news test picks a
 * filter in the single-choice sheet. The groups test opens the sheet with enterGroups, goes
 * through the confirmation for an empty save, and then reads the subscriptions the app sent from
 * the store.
 */
package pbis

import android.util.Base64
import com.branelor.app.menuShown
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.base.enterGroups
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.selectionbottomdialog.BottomSheetTextDialog
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.wmrhsd.R
import com.google.gson.JsonObject
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * From the app's start (a signed-in parent of the schools of home-media.json): the
 * news filter is a single-choice selection sheet; the push-notification groups sheet is a multiple
 * choice one whose save with nothing selected asks first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class SelectionSheetFromStartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun start() {
            StandIn.start(File("src/test/resources/home-media.json")).store.apply {
                // Sports starts subscribed and Music does not, both in the same section. The
                // groups test swaps them.
                add("notification_groups", group(5, "Sports", true))
                add("notification_groups", group(6, "Music", false))
            }
            val claims = """{"email":"parent@school.example","roles":{}}"""
            // URL-safe, unwrapped and unpadded Base64 gives the payload the form of the middle
            // part of a dot-separated token.
            val payload = Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
            StandIn.preferences["user_token"] = "header.$payload.signature"
        }

        private fun group(id: Int, name: String, subscribed: Boolean) = JsonObject().apply {
            addProperty("id", id)
            addProperty("name", name)
            addProperty("section_id", 11)
            addProperty("subscribed", subscribed)
        }

        @JvmStatic
        @AfterClass
        fun stop() = StandIn.stop()
    }

    /**
     * The tests wait for the selected school's sections so that neither of them starts against a
     * school that has not loaded yet.
     */
    private fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { main ->
        assertTrue(idleUntil { main.mainViewModel.organizationRepository.selectedSchool.value.sections.isNotEmpty() })
    }

    /**
     * Walks the whole view tree depth-first and collects every Toolbar, because the toolbar
     * holding the filter item is found by its menu, not by id.
     */
    private fun toolbars(view: View): List<Toolbar> =
        listOfNotNull(view as? Toolbar) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { toolbars(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun aNewsFilterIsPickedInTheSingleChoiceSheet() {
        val main = startApp()
        // The menu button toggles the side menu, so it is clicked only when the menu is closed.
        if (!main.menuShown()) main.binding.menuButton.performClick()
        tap(main.window.decorView, "News")
        assertTrue(idleUntil { texts(main.window.decorView).containsAll(listOf("Team wins the final", "Art show")) })

        // Runs the filter item's action directly, as if it had been chosen from the toolbar's
        // menu.
        toolbars(main.window.decorView).first { it.menu.findItem(R.id.news_menu_filter) != null }
            .menu.performIdentifierAction(R.id.news_menu_filter, 0)
        tap(main.shown<SelectionBottomSheetDialog<*>>().requireView(), "Arts")

        // Once "Arts" is picked, the sports item leaves the list while the two arts items stay.
        assertTrue(idleUntil { "Team wins the final" !in texts(main.window.decorView) })
        assertTrue(texts(main.window.decorView).containsAll(listOf("Spring concert", "Art show")))
    }

    @Test
    fun groupsAreChosenInTheMultipleChoiceSheetAndNothingSelectedAsksFirst() {
        val main = startApp()
        // Both groups must be loaded before the sheet opens, or the sheet would list fewer of
        // them.
        assertTrue(idleUntil { main.mainViewModel.notificationGroups.value?.size == 2 })
        runBlocking { enterGroups(main.sharedMenuViewModel) }
        val sheet = main.shown<SelectionBottomSheetDialog<*>>().requireView()
        assertTrue(idleUntil { texts(sheet).containsAll(listOf("North High", "Sports", "Music")) })

        // Unticking Sports, the only subscribed group, leaves nothing selected, so confirming asks
        // first.
        tap(sheet, "Sports")
        sheet.findViewById<View>(R.id.confirmButton).performClick()
        idle()
        val ask = main.shown<BottomSheetTextDialog>().requireView()
        assertTrue(main.getString(R.string.save_with_nothing) in texts(ask))
        // Cancelling the question keeps the sheet open with its current selection.
        ask.findViewById<View>(R.id.cancel_selection_button).performClick()
        idle()
        // Ticking Music gives a non-empty selection, so this confirm saves without asking.
        tap(sheet, "Music")
        sheet.findViewById<View>(R.id.confirmButton).performClick()

        // Takes the last subscription the store holds for a group id, or null if there is none.
        // The lookup matches the id as a string.
        val sent = { id: String -> StandIn.current!!.store.where("subscriptions", "group_id", id).lastOrNull()?.get("subscribed")?.asBoolean }
        // The save must send Sports as unsubscribed and Music as subscribed.
        assertTrue(idleUntil { sent("5") == false && sent("6") == true })
    }
}
