package homemedia

import com.branelor.app.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** From the app's start: the organization sync, then a start without the stand-in. */
class OfflineFromStartTest : FromStart() {

    /** Schools and sections are fetched once and stored; offline, a new start reuses them. */
    @Test
    fun schoolsAreStoredAndReusedOffline() {
        start()
        assertEquals(listOf("North High", "South Middle"), runBlocking { repository.getSchools() }.map { it.name })
        activity.finish()
        val server = StandIn.current!!
        StandIn.stop()
        start()
        activity.binding.menuButton.performClick()
        awaitShown("North High", "News", "Athletics")
        assertEquals(1, server.requests.map { it.path }.count { it.endsWith("secondary_organizations.json") })
    }
}
