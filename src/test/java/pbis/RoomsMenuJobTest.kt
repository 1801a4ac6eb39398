package pbis

import android.app.Application
import classmodel.ClassTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Issue 15, job 4: a guardian's rooms menu: profile card, wards, a ward's classes with unread counts, a feature opens its tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomsMenuJobTest {

    private val stand = PbisStand()

    @After
    fun tearDown() = stand.close()

    @Test
    fun aGuardianPicksAWardSeesItsClassesAndOpensAFeature() {
        runBlocking {
            stand.roomsInfo.loadRoomsInfo("g1")
            stand.auth.saveUserToken("guardian-token")
            stand.badges.loadBadges()
        }
        val viewModel = stand.roomsMenuViewModel()
        var closed = false
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.navigationChannel.collect { closed = true } }
        stand.idleUntil { viewModel.wards.value.size == 2 && viewModel.featureState.value.isNotEmpty() }

        val card = runBlocking { viewModel.roomsInfoFlow.first() }
        assertEquals("ML" to "Maria Lopez", card.nameInitials to card.userName)
        assertEquals(listOf("Ana Lopez", "Leo Lopez"), viewModel.wards.value.map { it.name })
        assertEquals(listOf("streams", "behavior", "classwork"), viewModel.featureState.value)

        viewModel.selectWard(viewModel.wards.value[1])
        stand.idleUntil { viewModel.classesFlow.value.size == 2 }

        assertEquals("Leo Lopez", runBlocking { viewModel.roomsInfoFlow.first() }.userName)
        assertEquals(listOf("History" to 3, "Art" to 0), viewModel.classesFlow.value.map { it.name to it.notificationsCount })
        assertTrue(viewModel.wards.value[1].isSelected)
        stand.idleUntil { viewModel.showBadgeFlow.value }

        viewModel.selectFeature(ClassTab.BEHAVIOR)
        stand.idleUntil { closed }
        assertEquals(ClassTab.BEHAVIOR, stand.classes.selectedTab)
    }
}
