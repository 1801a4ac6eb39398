package pbis

import android.app.Application
import app.base.NavigateTo
import app.base.NavigationEvent
import app.behavior.ui.OpenNote
import app.behavior.ui.ReplyToNote
import app.behavior.ui.ViewStatus
import app.ui.model.PbisNoteUI
import classitems.ClassItem
import com.branelor.chat.ui.models.ThreadUI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Issue 15, jobs 1-3: a student's behaviour overview, notes (expand, reply) and activity log in class Biology. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BehaviorJobsTest {

    private val stand = PbisStand()

    @Before
    fun signInAndSelectClass() = runBlocking {
        stand.roomsInfo.loadRoomsInfo("s1")
        stand.classes.getClasses()
        stand.classes.selectClass(ClassItem("c1", "Biology"))
        Unit
    }

    @After
    fun tearDown() = stand.close()

    @Test
    fun overviewShowsTheBalanceAndWhichRewardsItBuys() {
        val viewModel = stand.behaviorViewModel()
        viewModel.loadData()
        stand.idleUntil { viewModel.state.value.viewStatus == ViewStatus.SUCCESS }

        val state = viewModel.state.value
        assertEquals("Ana Lopez", state.student?.name)
        assertEquals(8, state.student?.balance)
        assertEquals(listOf("Homework pass" to true, "Lunch with the teacher" to false), state.rewardsList.map { it.name to it.isEnabled })
    }

    @Test
    fun aNoteExpandsAloneAndAReplyOpensItsThread() {
        val viewModel = stand.behaviorViewModel()
        val events = mutableListOf<NavigationEvent>()
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.events.collect { events += it } }
        viewModel.loadData()
        stand.idleUntil { viewModel.state.value.notes.size == 2 }

        val older = viewModel.state.value.notes.last()
        viewModel.dispatchAction(OpenNote(PbisNoteUI.withExpanded(older, true)))
        assertEquals(listOf(false, true), viewModel.state.value.notes.map { it.isExpanded })

        viewModel.dispatchAction(ReplyToNote(older, "We will bring it tomorrow."))
        stand.idleUntil { events.isNotEmpty() }

        val thread = (events.single() as NavigateTo).directions.arguments.getParcelable<ThreadUI>("thread")!!
        assertEquals("We will bring it tomorrow.", stand.server.store.where("messages", "thread_id", thread.id).single().get("content").asString)
        assertEquals("t2", stand.server.store.find("threads", thread.id)!!.get("recipient_id").asString)
    }

    @Test
    fun theActivityLogListsTheIncentivesNewestFirst() {
        val viewModel = stand.behaviorViewModel()
        viewModel.loadData()
        stand.idleUntil { viewModel.state.value.incentiveList.isNotEmpty() }

        val log = viewModel.state.value.incentiveList
        assertEquals(listOf("Late to class", "Helped a classmate"), log.map { it.title })
        assertTrue(log.first().value < 0)
        assertFalse(log.any { it.type.isEmpty() })
    }
}
