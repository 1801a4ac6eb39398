package pbis

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.appsync.AppSyncConnector
import app.auth.AuthAPI
import app.auth.AuthRepository
import app.auth.AuthTokenInterceptor
import app.authstore.AuthHelper
import app.badges.BadgesNotifier
import app.badges.BadgesRemoteDataSource
import app.classes.ClassesAPI
import app.classes.RoomClassesViewModel
import app.common.ResponseMapper
import app.coroutines.DispatcherProviderImpl
import app.mapping.ClassesMapper
import app.prefs.FlagManager
import app.prefs.SharedPreferencesManager
import app.remote.BadgesWebSocketFactory
import app.rooms.RoomsInfoApi
import app.rooms.RoomsInfoRepository
import app.rooms.mapper.RoomsInfoMapper
import app.rooms.mapper.RoomsMenuMapper
import app.state.RoomsRequestInterceptor
import com.branelor.classsectionmenu.VelvoRioViewModel
import com.branelor.pbis.behavior.BehaviorViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import pbisapi.PbisApi
import pbisdata.PbisRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.StubServer
import usecase.FetchClassRewardsUseCase
import usecase.FetchStudentNotesUseCase
import usecase.FetchStudentOverviewUseCase
import usecase.SendNoteAsMessageUseCase

/**
 * The rooms side wired the way the app's DI wires it (the rooms Retrofit with its class interceptor
 * for rooms info, classes, PBIS; the badges service; the auth repository), against the server
 * stand-in serving src/test/resources/pbis-menus-attachments.json.
 */
class PbisStand {
    val server: StubServer = StubServer(File("src/test/resources/pbis-menus-attachments.json")).start()
    val context: Application = ApplicationProvider.getApplicationContext()
    val preferences = SharedPreferencesManager(context)
    private val roomsInterceptor = RoomsRequestInterceptor()
    private val client = OkHttpClient.Builder().addInterceptor(roomsInterceptor).build()
    private val rooms: Retrofit = Retrofit.Builder().baseUrl(server.url()).client(client)
        .addConverterFactory(GsonConverterFactory.create()).build()

    val auth = AuthRepository(-1, rooms.create(AuthAPI::class.java), AuthHelper(), AuthTokenInterceptor(server.url()), preferences, DispatcherProviderImpl())
    val roomsInfo = RoomsInfoRepository(rooms.create(RoomsInfoApi::class.java), RoomsInfoMapper())
    val classes = RoomClassesViewModel(
        roomsInterceptor, rooms.create(ClassesAPI::class.java), ClassesMapper(),
        CoroutineScope(SupervisorJob() + Dispatchers.Default), FlagManager(context)
    )
    val badges = BadgesNotifier(
        BadgesRemoteDataSource(
            1, AppSyncConnector(server.url("graphql"), client, auth), BadgesWebSocketFactory(server.url("graphql"), client),
            auth, ResponseMapper()
        )
    )
    private val pbis = PbisRepository(rooms.create(PbisApi::class.java))

    fun behaviorViewModel() = BehaviorViewModel(
        auth, classes, roomsInfo, FetchClassRewardsUseCase(pbis), FetchStudentNotesUseCase(pbis, roomsInfo),
        FetchStudentOverviewUseCase(pbis), SendNoteAsMessageUseCase(pbis), DispatcherProviderImpl()
    )

    fun roomsMenuViewModel() = VelvoRioViewModel(roomsInfo, classes, RoomsMenuMapper(), badges)

    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    fun close() {
        badges.release()
        server.shutdown()
    }
}
