/*
 * Tests MessagesThreadRepository, paging sources and the socket client against a server built from
 * chat.json and a fresh in-memory MessagesListDB. setUp loads room info for the user before
 * building the repository, which takes that room repository. Local tables are read back through
 * QueryPagingSource pages, built again when a page comes back invalidated, to check what was
 * written. Each test drives one rule: merging a sent message's two copies, errors that keep stored
 * rows, mark-as-read, translation, flags and reconnecting a stalled socket.
 */
package chat

import android.app.Application
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.Room
import androidx.room.RoomSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import app.chat.MessagesThreadRepository
import app.chat.api.MessagesThreadAPI
import app.chat.dao.ChatWithParticipants
import app.chat.dao.QueryPagingSource
import app.chat.mapper.MessageMapper
import app.coroutines.DispatcherProviderImpl
import app.graphql.GraphQlSubscriptionClient
import app.prefs.FlagManager
import app.rooms.RoomsInfoApi
import app.rooms.RoomsInfoRepository
import app.rooms.mapper.RoomsInfoMapper
import com.branelor.chat.provider.repository.local.MessagesListDB
import database.MessageEntity
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pagination.ThreadsPagingSource
import remote.MessagesRemoteMediator
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.ChatRoutes
import stubs.StubServer

/** The rules the chat jobs rest on: the repository against the server stand-in and messages_list.db. */
@OptIn(ExperimentalPagingApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatRepositoryRulesTest {

    /**
     * A new server is started for each test and shut down in tearDown.
     */
    private lateinit var server: StubServer
    private lateinit var db: MessagesListDB
    private lateinit var repository: MessagesThreadRepository

    @Before
    fun setUp() = runBlocking {
        server = StubServer(File("src/test/resources/chat.json")).start()
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The in-memory database runs its queries on one background thread, so writes happen in
        // order.
        db = Room.inMemoryDatabaseBuilder(context, MessagesListDB::class.java)
            .setQueryExecutor(Executors.newSingleThreadExecutor()).build()
        fun retrofit(base: String) = Retrofit.Builder().baseUrl(base).client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create()).build()
        // Room info has no chat/ prefix; the chat API and socket below use server paths under
        // chat/.
        val rooms = RoomsInfoRepository(retrofit(server.url()).create(RoomsInfoApi::class.java), RoomsInfoMapper())
        // Loaded before the repository is built, because the repository is given this room
        // repository.
        rooms.loadRoomsInfo("u-ann")
        repository = MessagesThreadRepository(
            retrofit(server.url("chat/")).create(MessagesThreadAPI::class.java), MessageMapper(),
            db.chatListDao(), db.chatDaoBundleLoader(), db.chatDaoBundle(),
            GraphQlSubscriptionClient(server.url("chat/cable/"), OkHttpClient()),
            rooms, DispatcherProviderImpl(), FlagManager(context),
        )
    }

    @After
    fun tearDown() {
        db.close()
        server.shutdown()
    }

    /**
     * An empty PagingState with a page size of 20 and no anchor, enough for a first REFRESH.
     */
    private fun <T : Any> state() = PagingState<Int, T>(emptyList(), null, PagingConfig(20), 0)

    /** The first page of a new source; one invalidated by a write still in flight is made again, as the list does. */
    private suspend fun load(source: () -> QueryPagingSource): List<Any> {
        // Up to 5 tries, 50 ms apart, about 250 ms in all; an Invalid result is not a Page, so the
        // cast gives null and the next try builds a new source.
        repeat(5) {
            (source().load(PagingSource.LoadParams.Refresh(null, 20, false)) as? PagingSource.LoadResult.Page)?.let { return it.data }
            Thread.sleep(50)
        }
        // After five invalid results the helper fails instead of returning an empty list.
        throw IllegalStateException("The page stayed invalid")
    }

    private suspend fun threadsOf(classId: String): List<ChatWithParticipants> {
        // Threads of one class, newest last message first, as the threads list orders them.
        val query = RoomSQLiteQuery.acquire("select * from chats where class_id = ? ORDER BY last_message_send_at DESC", 1)
        query.bindString(1, classId)
        return load { QueryPagingSource(db.chatDaoBundle(), query, db, arrayOf("ParticipantChatThreadCrossRef", "ParticipantEntity", "chats"), 0) }.map { it as ChatWithParticipants }
    }

    private suspend fun messagesOf(threadId: String): List<MessageEntity> {
        // Messages ordered by status, then newest first within each status.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM MessageEntity WHERE chat_thread_id == ? ORDER BY status ASC, created_at DESC ", 1)
        query.bindString(1, threadId)
        return load { QueryPagingSource(db.chatDaoBundleLoader(), query, db, arrayOf("ParticipantEntity", "ReadReceiptEntity", "MessageEntity"), 1) }.map { it as MessageEntity }
    }

    @Test
    fun theServersCopyOfASentMessageIsKeptWhicheverCopyIsSavedLast() = runBlocking {
        val mapper = MessageMapper()
        fun copy(id: String, url: String) = mapper.toMessageEntity(mapper.toMessage(com.branelor.chat.provider.repository.remote.models.MessageDTO(
            id = id, deliveryId = "d-9", chatThreadId = "t-1", createdAt = "2026-12-01T10:00:00Z", content = "Map",
            attachments = listOf(com.branelor.chat.provider.repository.remote.models.MessageAttachmentDTO(id = "f-9", fileName = "map.png", mimeType = "image/png", url = url)),
        )))
        val saved = db.chatDaoBundleLoader()
        // The socket's copy comes before the send's answer, and the other way round
        saved.saveMessage(copy("m-90", "https://files.example/map.png"))
        saved.saveMessage(copy("d-9", "f-9"))
        // Only one row for d-9 may remain, with the server id and the full URL, even though the
        // local copy was saved last.
        assertEquals(listOf("m-90" to "https://files.example/map.png"), messagesOf("t-1").filter { it.deliveryId == "d-9" }.map { it.messageId to mapper.toMessage(it).messageAttachments.single().url })
        // Deleting m-90 resets the table so the reverse order can be tried.
        saved.deleteMessage("m-90")
        saved.saveMessage(copy("d-9", "f-9"))
        saved.saveMessage(copy("m-90", "https://files.example/map.png"))
        // With the server copy saved last it also replaces the local one, leaving a single m-90.
        assertEquals(listOf("m-90"), messagesOf("t-1").filter { it.deliveryId == "d-9" }.map { it.messageId })
    }

    @Test
    fun aFailedThreadsLoadIsAnErrorAndKeepsWhatIsStored() = runBlocking {
        // The first load fills the database with class c-1's threads.
        ThreadsPagingSource(repository) { "c-1" }.load(LoadType.REFRESH, state())
        server.shutdown()
        // With the server down, the same load must return Error instead of wiping the table.
        val result = ThreadsPagingSource(repository) { "c-1" }.load(LoadType.REFRESH, state())
        assertTrue(result is RemoteMediator.MediatorResult.Error)
        // The three threads from the first load are still stored.
        assertEquals(3, threadsOf("c-1").size)
    }

    @Test
    fun aMessageReadBeforeTheLastReadTimeIsNotMarkedAgain() = runBlocking {
        // Long.MAX_VALUE as the last read time puts every message before it, so no mark_as_read
        // request may be sent.
        MessagesRemoteMediator(repository, DispatcherProviderImpl(), "t-1", Long.MAX_VALUE, "en").load(LoadType.REFRESH, state())
        assertTrue(server.requests.none { it.path.endsWith("mark_as_read") })
    }

    @Test
    fun aTranslationIsKeptOnTheMessageAndAMissingOneFails() = runBlocking {
        MessagesRemoteMediator(repository, DispatcherProviderImpl(), "t-1", Long.MAX_VALUE, "en").load(LoadType.REFRESH, state())
        // The Spanish translation of m-2 comes back as a success.
        assertEquals("Nos vemos en la feria", (repository.translateMessage("m-2", "es").first() as ResourceSuccess).data)
        // The translation is also stored on the message's row.
        assertEquals("Nos vemos en la feria", messagesOf("t-1").single { it.messageId == "m-2" }.translationText)
        // The server has no French text for m-2, so the result is a failure.
        assertTrue(repository.translateMessage("m-2", "fr").first() is AuthResultFailure)
    }

    @Test
    fun aReportFlagsTheMessageAndOnlyItsReporterRemovesIt() = runBlocking {
        // The flagged message comes back with its reporter set to the signed-in user.
        val flagged = (repository.flagMessage("m-2", "rude", 3).first() as ResourceSuccess).data!!
        assertTrue(flagged.isFlagged)
        assertEquals("u-ann", flagged.flagDetails.reportedBy.userId)
        // The reporter can remove the flag.
        assertFalse((repository.removeFlag("m-2") as ResourceSuccess).data!!.isFlagged)
        // m-3 gets flag details naming another user, so the signed-in user is not its reporter.
        server.store.find("chat_messages", "m-3")!!.add("flagDetails", com.google.gson.JsonParser.parseString("""{"reportedBy":{"userId":"u-bo"}}"""))
        assertTrue(repository.removeFlag("m-3") is AuthResultFailure)
    }

    @Test
    fun aSocketWhosePingStopsChangingIsOpenedAgain() = runBlocking {
        // connect returns a connected client, and !! fails the test if it returns null.
        val client = GraphQlSubscriptionClient(server.url("chat/cable/"), OkHttpClient())
            .connect(kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO))!!
        fun opened() = server.requests.count { it.method == "GET" && it.path == ChatRoutes.SOCKET }
        // One 40 s deadline covers both waits, the first open and the reopen.
        val deadline = System.currentTimeMillis() + 40000
        while (opened() < 1 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // The pause lets the first connection settle before the ping is pushed.
        Thread.sleep(300)
        // The same ping twice, 3 s apart: the connection is taken as stalled.
        server.push(ChatRoutes.SOCKET, """{"type":"ping","message":1764583300}""")
        while (opened() < 2 && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // Exactly two opens: one at the start and one reconnect.
        assertEquals(2, opened())
        // receive waits for the next update; its error must be SocketAbortedException.
        val update = client.incomingMessages.receive()
        assertTrue(update.e is com.branelor.api.provider.socket.SocketAbortedException)
        // The socket is closed with code 1000, a normal closure, so it does not outlive the test.
        client.webSocket.close(1000, null)
        // Unit makes runBlocking's result, and so the test method's, Unit rather than close's
        // Boolean.
        Unit
    }
}
