package rooms

import android.app.Application
import com.branelor.rooms.streams.provider.domain.StreamFilter
import com.branelor.rooms.streams.provider.domain.SubmissionStatus
import classwork.ClassworkRepository
import history.HistoryAction
import java.io.File
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import mathutils.ResourceSuccess
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import request.AssignmentSubmissionRequest
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import streammapper.StreamRepository
import stubs.StubServer
import submission.SubmissionHistoryUI
import submissions.SubmissionApi
import submissions.SubmissionRepository

/** The submission and classwork rules the assignment jobs rest on, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubmissionRulesTest {

    private lateinit var server: StubServer
    private lateinit var retrofit: Retrofit

    @Before
    fun setUp() {
        server = StubServer(File("src/test/resources/rooms.json")).start()
        val client = OkHttpClient.Builder().addInterceptor(app.state.RoomsRequestInterceptor().apply { currentClassId = "class-1" }).build()
        retrofit = Retrofit.Builder().baseUrl(server.url()).client(client).addConverterFactory(GsonConverterFactory.create()).build()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun turningInTwiceRecordsASubmissionThenAResubmission() {
        val repository = SubmissionRepository(retrofit.create(SubmissionApi::class.java))
        runBlocking {
            val first = repository.submitAssignment("as1", AssignmentSubmissionRequest("sub1", "1/2 + 1/4 = 3/4", arrayListOf())).last()
            assertTrue(first is ResourceSuccess)
            repository.submitAssignment("as1", AssignmentSubmissionRequest("sub1", "Corrected answers", arrayListOf())).last()
        }
        val history = runBlocking { repository.getSubmissionRecords("sub1") }
        assertEquals(
            listOf(SubmissionStatus.SUBMISSION_STATUS_SUBMITTED, SubmissionStatus.SUBMISSION_STATUS_RESUBMITTED),
            history.map { it.detail.status },
        )
        assertEquals(listOf(HistoryAction.SUBMITTED, HistoryAction.SUBMITTED), history.map { it.detail.action })
        assertEquals(SubmissionHistoryUI.Kind.SUBMISSION, history.last().kind)
        assertEquals(listOf("1", "2"), history.map { it.content.version })
        assertEquals("Corrected answers", history.last().content.content)
    }

    @Test
    fun submittedTabListsOnlyTurnedInClasswork() {
        val repository = ClassworkRepository(StreamRepository(retrofit.create(app.stream.api.StreamAPI::class.java)))
        val created = runBlocking { repository.loadPage("", 20) }
        repository.filter = StreamFilter.FILTER_SUBMITTED
        val submitted = runBlocking { repository.loadPage("", 20) }
        assertEquals(listOf("as1", "as2", "as3"), created.items.map { it.id })
        assertEquals(listOf("as2"), submitted.items.map { it.id })
        assertEquals("4", submitted.items.single().grade)
        assertEquals("", submitted.nextPageToken)
    }
}
