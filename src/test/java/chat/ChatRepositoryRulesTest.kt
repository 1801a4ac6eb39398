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

    private lateinit var server: StubServer
    private lateinit var db: MessagesListDB
    private lateinit var repository: MessagesThreadRepository

    @Before
    fun setUp() = runBlocking {
        server = StubServer(File("src/test/resources/chat.json")).start()
        val context = ApplicationProvider.getApplicationContext<Application>()
        db = Room.inMemoryDatabaseBuilder(context, MessagesListDB::class.java)
            .setQueryExecutor(Executors.newSingleThreadExecutor()).build()
        fun retrofit(base: String) = Retrofit.Builder().baseUrl(base).client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create()).build()
        val rooms = RoomsInfoRepository(retrofit(server.url()).create(RoomsInfoApi::class.java), RoomsInfoMapper())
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

    private fun <T : Any> state() = PagingState<Int, T>(emptyList(), null, PagingConfig(20), 0)

    /** The first page of a new source; one invalidated by a write still in flight is made again, as the list does. */
    private suspend fun load(source: () -> QueryPagingSource): List<Any> {
        repeat(5) {
            (source().load(PagingSource.LoadParams.Refresh(null, 20, false)) as? PagingSource.LoadResult.Page)?.let { return it.data }
            Thread.sleep(50)
        }
        throw IllegalStateException("The page stayed invalid")
    }

    private suspend fun threadsOf(classId: String): List<ChatWithParticipants> {
        val query = RoomSQLiteQuery.acquire("select * from chats where class_id = ? ORDER BY last_message_send_at DESC", 1)
        query.bindString(1, classId)
        return load { QueryPagingSource(db.chatDaoBundle(), query, db, arrayOf("ParticipantChatThreadCrossRef", "ParticipantEntity", "chats"), 0) }.map { it as ChatWithParticipants }
    }

    private suspend fun messagesOf(threadId: String): List<MessageEntity> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM MessageEntity WHERE chat_thread_id == ? ORDER BY status ASC, created_at DESC ", 1)
        query.bindString(1, threadId)
        return load { QueryPagingSource(db.chatDaoBundleLoader(), query, db, arrayOf("ParticipantEntity", "ReadReceiptEntity", "MessageEntity"), 1) }.map { it as MessageEntity }
    }

    @Test
    fun aClassesThreadsArePagedIntoTheDatabaseNewestFirstWithTheirParticipants() = runBlocking {
        val result = ThreadsPagingSource(repository) { "c-1" }.load(LoadType.REFRESH, state())
        assertTrue((result as RemoteMediator.MediatorResult.Success).endOfPaginationReached)

        val threads = threadsOf("c-1")
        assertEquals(listOf("t-1", "t-2"), threads.map { it.chat.id })
        // A thread without a title is named after the others in it.
        assertEquals("Bo", threads[0].chat.title)
        assertEquals(setOf("u-ann", "u-bo", "u-cy"), threads[1].participants.map { it.userId }.toSet())
        assertTrue(threadsOf("c-2").isEmpty())
    }

    @Test
    fun aFailedThreadsLoadIsAnErrorAndKeepsWhatIsStored() = runBlocking {
        ThreadsPagingSource(repository) { "c-1" }.load(LoadType.REFRESH, state())
        server.shutdown()
        val result = ThreadsPagingSource(repository) { "c-1" }.load(LoadType.REFRESH, state())
        assertTrue(result is RemoteMediator.MediatorResult.Error)
        assertEquals(2, threadsOf("c-1").size)
    }

    @Test
    fun openingAThreadStoresItsMessagesAndMarksTheNewestReceivedOneRead() = runBlocking {
        val result = MessagesRemoteMediator(repository, DispatcherProviderImpl(), "t-1", 0L, "en").load(LoadType.REFRESH, state())
        assertTrue(result is RemoteMediator.MediatorResult.Success)

        val messages = messagesOf("t-1").map(repository.entityMapper::toMessage)
        assertEquals(listOf("m-2", "m-1"), messages.map { it.id })
        // Ann's own message was read by Bo.
        assertTrue(messages.first { it.id == "m-1" }.markAsRead)
        val marked = server.requests.single { it.path == "chat/v1/chat_threads/t-1/mark_as_read" }
        assertEquals("m-2", marked.fields()["messageId"])
    }

    @Test
    fun aMessageReadBeforeTheLastReadTimeIsNotMarkedAgain() = runBlocking {
        MessagesRemoteMediator(repository, DispatcherProviderImpl(), "t-1", Long.MAX_VALUE, "en").load(LoadType.REFRESH, state())
        assertTrue(server.requests.none { it.path.endsWith("mark_as_read") })
    }

    @Test
    fun aThreadIsFoundForItsExactMembersOrCreated() = runBlocking {
        assertEquals("t-1", (repository.findChatThread("c-1", "u-ann", listOf("u-bo")) as ResourceSuccess).data?.id)
        assertNull((repository.findChatThread("c-1", "u-ann", listOf("u-cy")) as ResourceSuccess).data)
        val created = (repository.createChatThread("c-1", "u-ann", listOf("u-cy")) as ResourceSuccess).data!!
        assertEquals(setOf("u-ann", "u-cy"), created.participants.map { it.userId }.toSet())
    }

    @Test
    fun aMessagePushedOnTheOpenThreadsSocketIsStored() = runBlocking {
        repository.subscribeToMessage("t-1")
        val deadline = System.currentTimeMillis() + 5000
        while (server.requests.none { it.method == "WS" } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(200)
        server.push(ChatRoutes.SOCKET, """{"identifier":${com.google.gson.JsonPrimitive(ChatRoutes.identifier("t-1"))},""" +
            """"message":{"id":"m-9","chatThreadId":"t-1","createdAt":"2026-12-02T09:00:00Z","content":"Running late",""" +
            """"createdBy":{"userId":"u-bo","firstName":"Bo","lastName":"Park"}}}""")
        while (messagesOf("t-1").none { it.messageId == "m-9" } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals("Running late", messagesOf("t-1").single { it.messageId == "m-9" }.content)
        repository.unSubscribeToMessage("t-1")
    }

    @Test
    fun aTranslationIsKeptOnTheMessageAndAMissingOneFails() = runBlocking {
        MessagesRemoteMediator(repository, DispatcherProviderImpl(), "t-1", Long.MAX_VALUE, "en").load(LoadType.REFRESH, state())
        assertEquals("Nos vemos en la feria", (repository.translateMessage("m-2", "es").first() as ResourceSuccess).data)
        assertEquals("Nos vemos en la feria", messagesOf("t-1").single { it.messageId == "m-2" }.translationText)
        assertTrue(repository.translateMessage("m-2", "fr").first() is AuthResultFailure)
    }

    @Test
    fun aReportFlagsTheMessageAndOnlyItsReporterRemovesIt() = runBlocking {
        val flagged = (repository.flagMessage("m-2", "rude", 3).first() as ResourceSuccess).data!!
        assertTrue(flagged.isFlagged)
        assertEquals("u-ann", flagged.flagDetails.reportedBy.userId)
        assertFalse((repository.removeFlag("m-2") as ResourceSuccess).data!!.isFlagged)
        server.store.find("chat_messages", "m-3")!!.add("flagDetails", com.google.gson.JsonParser.parseString("""{"reportedBy":{"userId":"u-bo"}}"""))
        assertTrue(repository.removeFlag("m-3") is AuthResultFailure)
    }

    @Test
    fun aFailedSendWaitsAndThePendingSendSendsItLater() = runBlocking {
        val send = app.prefs.SectionItemBinding(repository)
        assertEquals(app.chat.send.MessageSent, send("t-1", "Hi again", emptyList(), null, false))
        assertEquals(3, messagesOf("t-1").single().status)

        assertTrue(send("t-9", "Anyone here?", emptyList(), null, false) is app.chat.send.MessageFailed)
        assertEquals(2, messagesOf("t-9").single().status)
        server.store.add("chat_threads", com.google.gson.JsonObject().apply { addProperty("id", "t-9"); addProperty("classId", "c-1") })
        repository.trySendMessagesPendingToSend()
        assertTrue(db.chatDaoBundleLoader().pendingMessages().isEmpty())
        assertEquals("Anyone here?", server.store.where("chat_messages", "chatThreadId", "t-9").single().get("content").asString)
    }

    @Test
    fun aSocketWhosePingStopsChangingIsOpenedAgain() = runBlocking {
        val client = GraphQlSubscriptionClient(server.url("chat/cable/"), OkHttpClient())
            .connect(kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO))!!
        fun opened() = server.requests.count { it.method == "GET" && it.path == ChatRoutes.SOCKET }
        val deadline = System.currentTimeMillis() + 40000
        while (opened() < 1 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(300)
        // The same ping twice, 3 s apart: the connection is taken as stalled.
        server.push(ChatRoutes.SOCKET, """{"type":"ping","message":1764583300}""")
        while (opened() < 2 && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(2, opened())
        val update = client.incomingMessages.receive()
        assertTrue(update.e is com.branelor.api.provider.socket.SocketAbortedException)
        client.webSocket.close(1000, null)
        Unit
    }
}
