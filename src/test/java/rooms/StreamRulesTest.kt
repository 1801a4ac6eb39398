package rooms

import android.app.Application
import app.state.RoomsRequestInterceptor
import app.stream.api.StreamAPI
import java.io.File
import kotlinx.coroutines.runBlocking
import model.StreamFilter
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import streammapper.StreamRepository
import stubs.StubServer

/** The class stream's rules: the classwork filter paged by token, and a post's translation. */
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
    fun classworkTabHoldsAssignmentsAndAssessmentsAndPagesByToken() {
        val (first, next) = runBlocking { repository.getStreams(StreamFilter.CLASSWORK, "", 1) }
        assertEquals(listOf("as1"), first.map { it.id })
        val (second, last) = runBlocking { repository.getStreams(StreamFilter.CLASSWORK, next, 1) }
        assertEquals(listOf("a1"), second.map { it.id })
        assertEquals("2", last)
        assertEquals("Excursión", runBlocking { repository.translatePost("st1", "es") }?.title)
    }
}
