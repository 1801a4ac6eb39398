package rooms

import android.app.Application
import app.state.RoomsRequestInterceptor
import app.stream.api.StreamAPI
import app.stream.domain.StreamInteractor
import java.io.File
import kotlinx.coroutines.runBlocking
import model.PendingStreamUI
import model.StreamFilter
import model.StreamKind
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import streammapper.StreamRepository
import stubs.StubServer

/** The class stream's rules: filter tabs, unseen announcements and marking them seen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StreamRulesTest {

    private val server = StubServer(File("src/test/resources/rooms.json")).start()
    private val repository = StreamRepository(
        Retrofit.Builder().baseUrl(server.url())
            .client(OkHttpClient.Builder().addInterceptor(RoomsRequestInterceptor().apply { currentClassId = "class-1" }).build())
            .addConverterFactory(GsonConverterFactory.create()).build().create(StreamAPI::class.java)
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun anUnseenAnnouncementIsPendingUntilTheWorkersUseCaseMarksItSeen() {
        val (all, next) = runBlocking { repository.getStreams(StreamFilter.ALL_POSTS, "", 20) }
        assertEquals(listOf(StreamKind.ANNOUNCEMENT, StreamKind.ASSIGNMENT, StreamKind.ASSESSMENT), all.map { it.kind })
        assertEquals("", next)
        assertTrue(all.first() is PendingStreamUI)

        assertEquals(listOf("an1"), runBlocking { StreamInteractor(repository)(listOf("an1"), "class-1") })
        val again = runBlocking { repository.getStreams(StreamFilter.ANNOUNCEMENTS, "", 20) }.first
        assertEquals(listOf("an1"), again.map { it.id })
        assertTrue(again.single() !is PendingStreamUI)
        assertNull(runBlocking { StreamInteractor(repository)(emptyList(), "class-1") })
    }

    @Test
    fun classworkTabHoldsAssignmentsAndAssessmentsAndPagesByToken() {
        val (first, next) = runBlocking { repository.getStreams(StreamFilter.CLASSWORK, "", 1) }
        assertEquals(listOf("as1"), first.map { it.id })
        val (second, last) = runBlocking { repository.getStreams(StreamFilter.CLASSWORK, next, 1) }
        assertEquals(listOf("a1"), second.map { it.id })
        assertEquals("", last)
        assertEquals("Excursión", runBlocking { repository.translatePost("st1", "es") }?.title)
    }
}
