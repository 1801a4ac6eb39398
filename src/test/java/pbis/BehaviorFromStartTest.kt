package pbis

import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.topDestination
import com.branelor.app.main.activity.MainActivity
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.classsectionmenu.VelvoRioFragment
import com.branelor.pbis.behavior.BehaviorActivityLogFragment
import com.branelor.pbis.behavior.BehaviorFragment
import com.branelor.pbis.behavior.StudentNotesFragment
import com.branelor.pbis.behavior.StudentOverviewFragment
import com.branelor.wmrhsd.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * From the app's start: a student signs in, picks the class Biology in the rooms
 * menu and its Behavior feature, then reads the overview, replies to a note and reads the activity log.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class BehaviorFromStartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun start() {
            StandIn.start(pbisData)
            roomsSchool()
        }

        @JvmStatic
        @AfterClass
        fun stop() = StandIn.stop()
    }

    /**
     * Waits for the dropdown title to read Biology before tapping Behavior, so the screen opens
     * only after the class choice is applied.
     */
    private fun openBehavior(): Pair<MainActivity, BehaviorFragment> {
        val main = signIn("ana@example.org", "ana-pass")
        // Ana has no wards: the rooms' login route opens the rooms menu
        openRooms(main)
        val menu = main.shown<VelvoRioFragment>().binding.root
        tap(menu, main.getString(R.string.select_class))
        tap(menu, "Biology")
        assertTrue(idleUntil { main.shown<VelvoRioFragment>().binding.tvVelvoRioSelectClassDropdownTitle.text.toString() == "Biology" })
        tap(menu, main.getString(R.string.title_behavior_fragment))
        // The fragment type comes from the declared return type, so main.shown is asked for a
        // BehaviorFragment.
        return main to main.shown()
    }

    @Test
    fun theOverviewShowsTheBalanceAndTheRewardsItBuys() {
        val (main, behavior) = openBehavior()
        // The screen's title is the class picked in the rooms menu.
        assertTrue(idleUntil { main.topDestination() == R.id.behaviorFragment && behavior.binding.behaviorTitle.text.toString() == "Biology" })
        val overview = main.shown<StudentOverviewFragment>().binding

        assertTrue(texts(overview.root).toString() + StandIn.current!!.requests.map { it.path }, idleUntil { overview.tvPoints.text.toString() == "8 points" })
        assertEquals("Ana Lopez", overview.tvStudentName.text.toString())
        assertTrue(idleUntil { overview.rewardsRecyclerView.adapter!!.itemCount == 2 })
        texts(overview.root)
        val rows = (0 until 2).map { overview.rewardsRecyclerView.getChildAt(it) }
        // Of the two rewards only the first row is enabled, which is how the test reads which
        // rewards the 8-point balance buys.
        assertEquals(listOf(true, false), rows.map { it.isEnabled })
    }

    @Test
    fun aNoteExpandsAndAReplyGoesToItsAuthorsThread() {
        val (main, behavior) = openBehavior()
        tap(behavior.binding.root, main.getString(R.string.notes_tab_title))
        val notes = main.shown<StudentNotesFragment>().binding.root

        // Tapping the note's text expands it, which exposes the reply field and the send button
        // used next.
        tap(notes, "Please bring the signed form.")
        shownWithId<android.widget.EditText>(notes, R.id.replyText).setText("We will bring it tomorrow.")
        tap(notes, main.getString(R.string.behavior_reply_send))

        // The reply's conversation is the screen on top
        assertTrue(idleUntil { main.destination() == R.id.messagesThreadFragment })
        val thread = main.shown<MessagesThreadFragment>()
        val message = StandIn.current!!.store.list("messages").single().asJsonObject
        assertEquals("We will bring it tomorrow.", message.get("content").asString)
        assertEquals(message.get("thread_id").asString, thread.viewModel.thread.value?.id)
        // Exactly one message is stored, its thread is the one the opened conversation shows, and
        // that thread's recipient is t2, the author the reply goes to.
        assertEquals("t2", StandIn.current!!.store.find("threads", message.get("thread_id").asString)!!.get("recipient_id").asString)
    }

    @Test
    fun theActivityLogListsTheIncentivesNewestFirst() {
        val (main, behavior) = openBehavior()
        tap(behavior.binding.root, main.getString(R.string.activity_log_tab_title))
        val log = main.shown<BehaviorActivityLogFragment>().binding.root

        assertTrue(idleUntil { "Late to class" in texts(log) })
        val shown = texts(log)
        // Newest first is checked by position in the collected texts: Late to class must come
        // before Helped a classmate.
        assertTrue(shown.indexOf("Late to class") < shown.indexOf("Helped a classmate"))
        assertTrue("-2 points" in shown && "+10 points" in shown)
    }
}
