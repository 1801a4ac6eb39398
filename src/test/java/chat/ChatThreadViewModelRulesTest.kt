package chat

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.attachments.repository.AttachmentApi
import app.attachments.repository.AttachmentRepository
import app.chat.ChatMappers
import app.chat.MessagesThreadRepository
import app.chat.SendMessage
import app.chat.ThreadMode
import app.chat.api.MessagesThreadAPI
import app.chat.createThreadCoroutine
import app.chat.mapper.MessageMapper
import app.classes.ClassesAPI
import app.classes.RoomClassesViewModel
import app.coroutines.DispatcherProviderImpl
import app.graphql.GraphQlSubscriptionClient
import app.mapping.ClassesMapper
import app.prefs.FlagManager
import app.prefs.SectionItemBinding
import app.rooms.RoomsInfoApi
import app.rooms.RoomsInfoRepository
import app.rooms.mapper.RoomsInfoMapper
import app.state.RoomsRequestInterceptor
import classitems.ClassItem
import com.branelor.chat.provider.repository.local.MessagesListDB
import com.branelor.chat.ui.MessagesThreadViewModel
import com.branelor.chat.ui.models.ThreadUI
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mathutils.FlagValue
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import send.FindChatThreadUseCase
import stubs.StubServer
import tracking.AnalyticsTracker
import usecases.CreateChatThreadUseCase
import usecases.ResendMessageUseCase

/** The conversation's view model rules (new thread, sending) against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatThreadViewModelRulesTest {

    private lateinit var server: StubServer
    private lateinit var db: MessagesListDB
    private lateinit var viewModel: MessagesThreadViewModel
    private val events = mutableListOf<String>()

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
        val flags = FlagManager(context)
        val repository = MessagesThreadRepository(
            retrofit(server.url("chat/")).create(MessagesThreadAPI::class.java), MessageMapper(),
            db.chatListDao(), db.chatDaoBundleLoader(), db.chatDaoBundle(),
            GraphQlSubscriptionClient(null, OkHttpClient()), rooms, DispatcherProviderImpl(), flags,
        )
        val classes = RoomClassesViewModel(RoomsRequestInterceptor(), retrofit(server.url()).create(ClassesAPI::class.java),
            ClassesMapper(), CoroutineScope(Dispatchers.IO), flags)
        classes.classStateFlow.value = FlagValue(ClassItem(id = "c-1", name = "Grade 3"), false)
        val send = SectionItemBinding(repository)
        viewModel = MessagesThreadViewModel(
            rooms, repository, classes, AttachmentRepository(retrofit(server.url()).create(AttachmentApi::class.java)),
            ChatMappers(), Any(), flags, DispatcherProviderImpl(), FindChatThreadUseCase(repository), send,
            CreateChatThreadUseCase(repository), ResendMessageUseCase(send),
            app.analytics.AnalyticsEvent(object : AnalyticsTracker {
                override fun logEvent(name: String, properties: Map<String, Any?>) { events += name }
            }),
            ClassesMapper(),
        )
    }

    @After
    fun tearDown() {
        db.close()
        server.shutdown()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun pickingPeopleOpensTheirThreadOrCreatesOneAndNobodyGoesBackToANewThread() = runBlocking {
        viewModel.createThreadCoroutine(listOf("u-bo"))
        idleUntil { viewModel.selectedThread.value != null }
        assertEquals("t-1", viewModel.selectedThread.value?.id)
        idleUntil { !viewModel.isNewThread.value }
        assertFalse(viewModel.isNewThread.value)

        viewModel.createThreadCoroutine(listOf("u-cy"))
        idleUntil { viewModel.selectedThread.value?.id != "t-1" }
        val created = viewModel.selectedThread.value!!
        assertEquals(setOf("u-ann", "u-cy"), server.store.find("chat_threads", created.id)!!
            .getAsJsonArray("participants").map { it.asJsonObject.get("userId").asString }.toSet())

        viewModel.createThreadCoroutine(emptyList())
        idleUntil { viewModel.selectedThread.value?.id == "" }
        assertTrue(viewModel.isNewThread.value)
    }

    @Test
    fun aMessageSentInAnOpenThreadReachesTheServerAndIsCounted() {
        viewModel.selectThread(ThreadUI("t-1", emptyList()))
        idleUntil { !viewModel.isNewThread.value }
        viewModel.handleAction(SendMessage("Bring snacks"))
        idleUntil { viewModel.threadFilter.value == ThreadMode.ExistingThread }
        assertEquals(ThreadMode.ExistingThread, viewModel.threadFilter.value)
        assertEquals(listOf("Bring snacks"), server.store.where("chat_messages", "chatThreadId", "t-1").map { it.get("content").asString }.filter { it == "Bring snacks" })
        assertEquals(listOf("SendChatMessage"), events)
    }
}
