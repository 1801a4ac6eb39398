/*
 * Checks the rooms and behaviour data layers straight against a StubServer serving the fixture
 * JSON, with no activity or view involved. Both repositories are built on one Retrofit instance,
 * so their requests reach the same server, and the tests read its request log and store back
 * afterwards. Rooms state is loaded first with loadRoomsInfo, and the use cases then read from it.
 */
package pbis

import app.behavior.domain.LoadFailure
import app.behavior.domain.LoadSuccess
import app.rooms.RoomsInfoApi
import app.rooms.RoomsInfoRepository
import app.rooms.mapper.RoomsInfoMapper
import app.ui.model.AuthorUI
import app.ui.model.PbisNoteUI
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import pbisapi.PbisApi
import pbisdata.PbisRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.StubServer
import usecase.FetchStudentNotesUseCase
import usecase.FetchStudentOverviewUseCase
import usecase.SendNoteAsMessageUseCase

/** The rules the rooms menu's ward selector and the behaviour screens rest on, against the server stand-in. */
class RoomsAndPbisDataRulesTest {

    private lateinit var server: StubServer
    private lateinit var rooms: RoomsInfoRepository
    private lateinit var pbis: PbisRepository

    @Before
    fun setUp() {
        // Each test starts its own server from the fixture and tearDown shuts it down, so the
        // messages one test sends go to that test's server only.
        server = StubServer(File("src/test/resources/pbis-menus-attachments.json")).start()
        val retrofit = Retrofit.Builder().baseUrl(server.url()).addConverterFactory(GsonConverterFactory.create()).build()
        rooms = RoomsInfoRepository(retrofit.create(RoomsInfoApi::class.java), RoomsInfoMapper())
        pbis = PbisRepository(retrofit.create(PbisApi::class.java))
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun aGuardianGetsWardsAndOnlyOneOfThemCanBeSelected() = runBlocking {
        rooms.loadRoomsInfo("g1")

        assertEquals("Maria Lopez", rooms.currentProfile.value.userName)
        assertEquals(listOf("s1", "s2"), rooms.wards.value.map { it.userId })
        // s9 is not among the guardian's wards, so the selection is expected to fail and leave the
        // selected student with a blank id.
        assertFalse(rooms.selectWard("s9"))
        assertTrue(rooms.selectedStudent.value.id.isEmpty())
        assertTrue(rooms.selectWard("s2"))
        assertEquals("Leo Lopez", rooms.selectedStudent.value.userName)
    }

    @Test
    fun aStudentIsTheirOwnSelectedStudentAndHasNoWards() = runBlocking {
        rooms.loadRoomsInfo("s1")

        assertEquals("s1", rooms.selectedStudent.value.id)
        assertTrue(rooms.wards.value.isEmpty())
        // A student's own load must not ask the server for wards at all, and the request log
        // proves it.
        assertTrue(server.requests.none { it.path.endsWith("/wards") })
    }

    @Test
    fun notesAreTheSelectedStudentsNewestFirst() = runBlocking {
        rooms.loadRoomsInfo("g1")
        // The notes use case reads the selected student, so a ward has to be picked before it
        // runs.
        rooms.selectWard("s1")

        val notes = FetchStudentNotesUseCase(pbis, rooms)()

        // n1 before n2 is the newest-first order, and every note starts collapsed.
        assertEquals(listOf("n1", "n2"), notes.map { it.id })
        assertFalse(notes.any { it.isExpanded })
    }

    @Test
    fun aReplyGoesToTheNotesThreadAndABlankOneIsNotSent() = runBlocking {
        val note = PbisNoteUI("n1", "c1", AuthorUI("t1"), "Ana led the group project today.", "2026-12-03", true, false)
        val send = SendNoteAsMessageUseCase(pbis)

        // A reply of only spaces gives null and sends nothing.
        assertNull(send(note, "   "))
        val thread = send(note, "Thank you!")

        // A second reply to the same note returns the first reply's thread id, and the store then
        // holds both messages under it, in the order sent.
        assertEquals(thread, send(note, "She loved it."))
        assertEquals(listOf("Thank you!", "She loved it."), server.store.where("messages", "thread_id", thread!!).map { it.get("content").asString })
    }

    @Test
    fun aRefusedOverviewIsAFailureNotAnEmptyStudent() = runBlocking {
        // The casts fail the test if the result is the wrong type: the unknown student "nobody"
        // must come back as a LoadFailure carrying the server's 404, not as a success with an
        // empty student.
        val overview = FetchStudentOverviewUseCase(pbis)("c1", "s1") as LoadSuccess
        val refused = FetchStudentOverviewUseCase(pbis)("c1", "nobody") as LoadFailure

        assertEquals("p1", overview.data.answer)
        assertEquals(404, refused.code)
    }
}
