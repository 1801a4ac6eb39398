package rooms

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.AppRepository
import app.appsync.AppSyncConnector
import app.attachments.repository.AttachmentApi
import app.attachments.repository.AttachmentRepository
import app.auth.AuthAPI
import app.auth.AuthRepository
import app.auth.AuthTokenInterceptor
import app.authstore.AuthHelper
import app.badges.BadgesNotifier
import app.badges.BadgesRemoteDataSource
import app.chat.MessagesThreadRepository
import app.chat.api.MessagesThreadAPI
import app.chat.mapper.MessageMapper
import app.classes.ClassesAPI
import app.classes.RoomClassesViewModel
import app.common.ResponseMapper
import app.coroutines.DispatcherProviderImpl
import app.graphql.GraphQlSubscriptionClient
import app.mapping.ClassesMapper
import app.prefs.FlagManager
import app.prefs.SharedPreferencesManager
import app.prefs.SectionItemBinding
import app.remote.BadgesWebSocketFactory
import app.rooms.RoomsInfoApi
import app.rooms.RoomsInfoRepository
import app.rooms.mapper.RoomsInfoMapper
import app.state.RoomsRequestInterceptor
import app.stream.api.StreamAPI
import app.ui.functions.AttachmentMapper
import chat.CreateChatThreadUseCase
import com.branelor.chat.provider.repository.local.MessagesListDB
import com.branelor.submit.assignment.SubmitAssignmentViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import streammapper.StreamRepository
import stubs.StubServer
import submissions.AssignmentApi
import submissions.AssignmentRepository
import submissions.SubmissionApi
import submissions.SubmissionRepository

/**
 * The rooms side wired the way the app's DI wires it (one rooms Retrofit with the class
 * interceptor; repositories and view models built with the DI's arguments), signed in as student
 * "s1" with class "class-1" selected, against the server stand-in serving src/test/resources/rooms.json.
 */
class RoomsStand {
    val server: StubServer = StubServer(File("src/test/resources/rooms.json")).start()
    val context: Application = ApplicationProvider.getApplicationContext()
    val preferences = SharedPreferencesManager(context)
    private val interceptor = RoomsRequestInterceptor()
    private val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
    val rooms: Retrofit = Retrofit.Builder().baseUrl(server.url()).client(client)
        .addConverterFactory(GsonConverterFactory.create()).build()

    val auth = AuthRepository(-1, rooms.create(AuthAPI::class.java), AuthHelper(), AuthTokenInterceptor(server.url()), preferences, DispatcherProviderImpl())
    val roomsInfo = RoomsInfoRepository(rooms.create(RoomsInfoApi::class.java), RoomsInfoMapper())
    val classes = RoomClassesViewModel(
        interceptor, rooms.create(ClassesAPI::class.java), ClassesMapper(),
        CoroutineScope(SupervisorJob() + Dispatchers.Default), FlagManager(context)
    )
    val badges = BadgesNotifier(
        BadgesRemoteDataSource(
            1, AppSyncConnector(server.url("graphql"), client, auth), BadgesWebSocketFactory(server.url("graphql"), client),
            auth, ResponseMapper()
        )
    )
    val streams = StreamRepository(rooms.create(StreamAPI::class.java))
    val submissions = SubmissionRepository(rooms.create(SubmissionApi::class.java))
    val appRepository = AppRepository(context, preferences, auth)

    private val chatDb = Room.inMemoryDatabaseBuilder(context, MessagesListDB::class.java).allowMainThreadQueries().build()
    private val chat by lazy {
        MessagesThreadRepository(
            rooms.create(MessagesThreadAPI::class.java), MessageMapper(), chatDb.chatListDao(), chatDb.chatDaoBundleLoader(),
            chatDb.chatDaoBundle(), GraphQlSubscriptionClient(server.url("cable/"), OkHttpClient()), roomsInfo,
            DispatcherProviderImpl(), FlagManager(context)
        )
    }

    init {
        runBlocking {
            roomsInfo.loadRoomsInfo("s1")
            classes.getClasses()
            classes.selectClassById("class-1")
        }
    }

    fun submitAssignmentViewModel() = SubmitAssignmentViewModel(
        context, auth, submissions, classes, chat, CreateChatThreadUseCase(chat, classes), SectionItemBinding(chat),
        roomsInfo, AttachmentMapper(ClassesMapper(), 2), AttachmentRepository(rooms.create(AttachmentApi::class.java)),
        AssignmentRepository(rooms.create(AssignmentApi::class.java)),
    )

    fun idleUntil(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 8000
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return true
    }

    fun close() {
        chatDb.close()
        server.shutdown()
    }
}
