/*
 * Builds one application dependency per call, chosen by the integer id fixed at construction, by
 * pulling collaborators from the shared component's providers, casting them to their concrete
 * types and assembling the result. The branches form chains: preference-backed or constant values
 * feed base URLs, OkHttp clients are derived from a base client or a configured builder plus
 * interceptors, Retrofit instances combine a URL, converter and client, and service interfaces,
 * Room databases and their DAOs feed the repositories. get() itself keeps no state and caches
 * nothing, so any sharing of instances comes from how the component wraps each provider. A branch
 * that reaches a component provider needs that provider set up first, and an unknown id throws.
 */
package app.di

import android.app.Application
import android.content.Context
import androidx.room.Room
import app.application.ApplicationMapper
import app.application.ApplicationRepository
import app.application.api.ApplicationAPI
import app.appsync.AppSyncConnector
import app.auth.AuthAPI
import app.auth.AuthRepository
import app.auth.AuthTokenInterceptor
import app.authenticator.TokenAuthenticator
import app.authstore.AuthHelper
import app.badges.BadgesDataSource
import app.badges.BadgesRemoteDataSource
import app.badges.BadgesNotifier
import app.badges.network.BadgesInterceptor
import app.chat.MessagesThreadRepository
import app.chat.api.MessagesThreadAPI
import app.chat.dao.ChatDaoBundle
import app.chat.dao.ChatDaoBundleLoader
import app.chat.dao.ChatListDao
import app.chat.mapper.MessageMapper
import app.classes.ClassesAPI
import app.classes.RoomClassesViewModel as ClassesRepository
import app.common.ResponseMapper
import app.coroutines.DispatcherProviderImpl
import app.db.dao.ApplicationDao
import app.db.dao.NotificationsDao
import app.db.dao.OrganizationDao
import app.files.DocumentsAPI
import app.files.FilesAPI
import app.forms.FormsV2API
import app.forms.repository.FormsRepository
import app.graphql.GraphQlSubscriptionClient
import app.state.RoomsRequestInterceptor
import app.interceptors.SectionsRequestInterceptor
import app.manager.ManagerFunctions
import app.mapping.ClassesMapper

import app.notifications.NotificationsRepository
import app.notifications.api.NotificationsAPI
import app.notifications.mapper.NotificationMapper
import app.sections.SectionsRepository
import app.organization.api.OrganizationAPI
import app.prefs.FlagManager
import app.prefs.HttpClientDefaults
import app.prefs.SharedPreferencesManager
import app.profiler.ProfilerInterceptor
import app.remote.BadgesWebSocketFactory
import app.remote.FormsRemoteDataSource
import app.rooms.RoomsInfoApi
import app.rooms.RoomsInfoRepository
import app.rooms.mapper.RoomsInfoMapper
import app.state.AppSessionHolder
import app.state.AppStateManager
import streammapper.StreamListMapper
import streammapper.StreamRepository
import app.stream.api.StreamAPI
import app.stream.domain.StreamInteractor
import app.theme.ThemeManager
import com.branelor.chat.provider.repository.local.MessagesListDB
import com.branelor.db.BlackHatDb
import com.branelor.media.formsv2.provider.repository.models.FormElementDTO
import com.branelor.media.formsv2.provider.repository.models.FormsResponseDTO
import com.branelor.media.formsv2.provider.repository.models.IconDTO
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.internal.Preconditions
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.fasterxml.jackson.databind.ObjectMapper
import com.github.jasminb.jsonapi.retrofit.JSONAPIConverterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The id selects the when branch in get() and never changes; the component supplies every
 * collaborator a branch needs, so resolving one id may recursively resolve many others.
 */
class SwitchingProvider2<T>(
    @JvmField val component: DaggerComponent,
    @JvmField val id: Int
) : Provider<T> {

    /**
     * Because of type erasure the trailing cast to T is unchecked, so pairing an id with the wrong
     * T compiles and fails only with a ClassCastException where the caller uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        // The when yields Any; each branch must produce the type expected for its id, and an id
        // with no branch raises AssertionError carrying that id.
        return when (id) {

            0 -> {
                // newBuilder on the base client returns a new client that keeps the base's
                // settings and interceptors, with the ones added here appended after them.
                val okHttpClient = component.okHttpClient.get() as OkHttpClient
                val interceptor = component.loggingInterceptor.get() as RoomsRequestInterceptor
                // resolved but not added to the client
                component.profilerInterceptor.get() as ProfilerInterceptor
                val chuckerInterceptor = component.chuckerInterceptor.get() as Interceptor
                // Application interceptors run in the order added, so the rooms request
                // interceptor handles each request before the chucker interceptor sees it.
                okHttpClient.newBuilder()
                    .addInterceptor(interceptor)
                    .addInterceptor(chuckerInterceptor)
                    .build()
            }

            // A new FormsRemoteDataSource and ResponseMapper are made on each call; only the forms
            // API comes from the component.
            71 -> FormsRepository(
                FormsRemoteDataSource(component.formsV2Api.get() as FormsV2API, ResponseMapper())
            )

            1 -> {
                val authTokenInterceptor = component.authTokenInterceptor.get() as AuthTokenInterceptor
                component.profilerInterceptor.get() as ProfilerInterceptor
                val authenticator = component.authenticator.get() as TokenAuthenticator
                val chuckerInterceptor = component.chuckerInterceptor.get() as Interceptor
                // A fresh builder, not derived from a base client: HttpClientDefaults.configure
                // runs first, so the interceptors, authenticator and timeout set afterwards add to
                // or override its settings.
                val builder = OkHttpClient.Builder()
                HttpClientDefaults.configure(builder)
                builder.addInterceptor(authTokenInterceptor)
                // OkHttp consults the authenticator when a response demands authentication, such
                // as a 401, and retries with the request it returns, if any.
                builder.authenticator(authenticator)
                builder.addInterceptor(chuckerInterceptor)
                // Stetho's interceptor is a network interceptor, so it sees requests as sent on
                // the wire, after the application interceptors above and including redirects and
                // retries.
                builder.addNetworkInterceptor(StethoInterceptor())
                // connect, read and write keep the limits of HttpClientDefaults; zero disables the
                // call timeout
                builder.callTimeout(0L, TimeUnit.SECONDS)
                builder.build()
            }

            // AuthTokenInterceptor is constructed with the string from the rooms API URL provider.
            2 -> AuthTokenInterceptor(component.roomsApiUrl.get() as String)

            // Yields a constant base URL string that ends in a slash, as Retrofit's baseUrl
            // requires.
            3 -> {
                component.managerFunctions.get() as ManagerFunctions
                "https://rooms-api.services.platform.example/"
            }

            4 -> {
                val manager = component.manager.get() as ManagerFunctions
                // checkNotNullFromProvides throws a NullPointerException when the value is null,
                // so a missing manager fails here rather than later at its point of use.
                Preconditions.checkNotNullFromProvides(manager)
                manager
            }

            5 -> ManagerFunctions()

            6 -> ProfilerInterceptor()

            // The authenticator takes AuthRepository, and AuthRepository in the next branch takes
            // the AuthTokenInterceptor, so resolving this id pulls in the whole auth chain.
            7 -> TokenAuthenticator(component.authRepository.get() as AuthRepository)

            // The app id Int, auth API, helper, token interceptor and preferences come from the
            // component; only the dispatcher provider is created fresh on each call.
            8 -> AuthRepository(
                component.appId.get() as Int,
                component.authApi.get() as AuthAPI,
                component.authHelper.get() as AuthHelper,
                component.authTokenInterceptor.get() as AuthTokenInterceptor,
                component.sharedPreferences.get() as SharedPreferencesManager,
                DispatcherProviderImpl()
            )

            9 -> {
                component.managerFunctions.get() as ManagerFunctions
                -1
            }

            10 -> {
                val retrofit = component.authRetrofit.get() as Retrofit
                // Retrofit.create returns a proxy implementing AuthAPI whose methods become HTTP
                // calls against the auth Retrofit's base URL and client.
                val authApi = retrofit.create(AuthAPI::class.java)
                Preconditions.checkNotNullFromProvides(authApi)
                authApi
            }

            11 -> {
                val url = component.authUrl.get() as String
                val gsonConverterFactory = component.gsonConverterFactory.get() as GsonConverterFactory
                val authTokenInterceptor = component.authTokenInterceptor.get() as AuthTokenInterceptor
                component.profilerInterceptor.get() as ProfilerInterceptor
                val chuckerInterceptor = component.chuckerInterceptor.get() as Interceptor
                // This client comes from a bare OkHttpClient.Builder, so it keeps OkHttp's own
                // defaults rather than those of HttpClientDefaults, and chucker is added before
                // the token interceptor, so chucker sees each request before the token interceptor
                // runs.
                Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(gsonConverterFactory)
                    .client(
                        OkHttpClient.Builder()
                            .addInterceptor(chuckerInterceptor)
                            .addInterceptor(authTokenInterceptor)
                            .build()
                    )
                    .build()
            }

            12 -> {
                val sharedPreferencesManager = component.sharedPreferences.get() as SharedPreferencesManager
                val defaultAuthUrl = "https://id.learning.example/"
                // The safe call shows get can return null; a null result also ends at the default,
                // while any non-empty stored value, even one of only spaces, is returned
                // unchanged.
                val storedAuthUrl = sharedPreferencesManager.get("auth_url", defaultAuthUrl)
                // An empty stored value falls back to the default URL.
                storedAuthUrl?.takeIf { it.isNotEmpty() } ?: defaultAuthUrl
            }

            // The Application comes from Hilt's ApplicationContextModule held by the component.
            13 -> SharedPreferencesManager(ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.contextModule))

            // A converter backed by a default Gson instance, taken from the component by the
            // Retrofit branches below.
            14 -> GsonConverterFactory.create()

            15 -> ThemeManager()

            16 -> AuthHelper()

            17 -> RoomsRequestInterceptor()

            18 -> {
                val application: Application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.contextModule)
                AppSessionHolder(application)
            }

            19 -> {
                val dispatcher = component.coroutineDispatcher.get() as CoroutineDispatcher
                // SupervisorJob keeps a failure in one child coroutine from cancelling the scope
                // or its siblings; nothing in this code cancels the scope itself.
                CoroutineScope(SupervisorJob() + dispatcher)
            }

            20 -> {
                // Dispatchers.IO is the shared global dispatcher for blocking work, so every call
                // returns the same object.
                val dispatcher = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(dispatcher)
                dispatcher
            }

            21 -> {
                val application: Application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.contextModule)
                val appScope = component.appScope.get() as CoroutineScope
                // AppStateManager gets the Application, the app-wide scope from the component and
                // a fresh dispatcher provider.
                AppStateManager(application, appScope, DispatcherProviderImpl())
            }

            22 -> {
                component.managerFunctions.get() as ManagerFunctions
                "1071NJ"
            }

            // Cases 23, 40 and 44 each give IndexedFactory this provider and their own index, 0, 1
            // and 2.
            23 -> IndexedFactory(this, 0)

            // Apart from the fresh MessageMapper, GraphQlSubscriptionClient and dispatcher
            // provider, every argument comes from the component; the subscription client gets the
            // websocket URL cast as String?, so a null URL passes straight through.
            24 -> MessagesThreadRepository(
                component.messagesThreadApi.get() as MessagesThreadAPI,
                MessageMapper(),
                component.chatListDao.get() as ChatListDao,
                component.chatDaoBundleLoader.get() as ChatDaoBundleLoader,
                component.chatDaoBundle.get() as ChatDaoBundle,
                GraphQlSubscriptionClient(
                    component.graphqlWebSocketUrl.get() as String?,
                    component.webSocketOkHttpClient.get() as OkHttpClient
                ),
                component.roomsInfoRepository.get() as RoomsInfoRepository,
                DispatcherProviderImpl(),
                component.flagManager.get() as FlagManager
            )

            25 -> {
                val retrofit = component.chatRetrofit.get() as Retrofit
                // Creates the chat API proxy over the chat Retrofit instance.
                val messagesThreadApi = retrofit.create(MessagesThreadAPI::class.java)
                Preconditions.checkNotNullFromProvides(messagesThreadApi)
                messagesThreadApi
            }

            26 -> {
                val gsonConverterFactory = component.gsonConverterFactory.get() as GsonConverterFactory
                val url = component.chatUrl.get() as String
                val okHttpClient = component.sectionsOkHttpClient.get() as OkHttpClient
                // Retrofit's baseUrl throws IllegalArgumentException when the URL's path does not
                // end in a slash, and this URL comes from the component's chat URL provider, so a
                // malformed value fails here.
                Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(gsonConverterFactory)
                    .client(okHttpClient)
                    .build()
            }

            27 -> {
                val sharedPreferencesManager = component.sharedPreferences.get() as SharedPreferencesManager
                // The chat service's default address when chat_url was never stored.
                sharedPreferencesManager.get("chat_url", "https://chat-api.services.platform.example/")
            }

            28 -> {
                val interceptor = component.loggingInterceptor.get() as RoomsRequestInterceptor
                val sectionsRequestInterceptor = component.sectionsRequestInterceptor.get() as SectionsRequestInterceptor
                component.profilerInterceptor.get() as ProfilerInterceptor
                val chuckerInterceptor = component.chuckerInterceptor.get() as Interceptor
                val okHttpClient = component.okHttpClient.get() as OkHttpClient
                // Derived from the base client like case 0, adding the rooms interceptor, then the
                // sections interceptor, then chucker, which therefore runs after both.
                okHttpClient.newBuilder()
                    .addInterceptor(interceptor)
                    .addInterceptor(sectionsRequestInterceptor)
                    .addInterceptor(chuckerInterceptor)
                    .build()
            }

            29 -> SectionsRequestInterceptor()

            30 -> {
                val dataBase = component.messagesListDb.get() as MessagesListDB
                // The DAO comes from the chat database provider; whether cases 30, 32 and 33 share
                // one database instance depends on how the component holds it.
                val chatListDao = dataBase.chatListDao()
                Preconditions.checkNotNullFromProvides(chatListDao)
                chatListDao
            }

            31 -> {
                val context: Context = ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.contextModule)
                val applicationContext = context.applicationContext
                // Using applicationContext keeps the database from holding a shorter-lived
                // context; fallbackToDestructiveMigration makes Room drop and recreate tables when
                // no migration covers a version change, so stored chat data is lost instead of the
                // open failing.
                Room.databaseBuilder(applicationContext, MessagesListDB::class.java, "messages_list.db")
                    .fallbackToDestructiveMigration()
                    .build()
            }

            32 -> {
                val dataBase = component.messagesListDb.get() as MessagesListDB
                val chatDaoBundleLoader = dataBase.chatDaoBundleLoader()
                Preconditions.checkNotNullFromProvides(chatDaoBundleLoader)
                chatDaoBundleLoader
            }

            33 -> {
                val dataBase = component.messagesListDb.get() as MessagesListDB
                val chatDaoBundle = dataBase.chatDaoBundle()
                Preconditions.checkNotNullFromProvides(chatDaoBundle)
                chatDaoBundle
            }

            34 -> {
                val preferences = component.sharedPreferences.get() as SharedPreferencesManager
                // The inner get runs first and becomes the default of the outer one:
                // graphql_websockets_url wins if stored, else ws_chat_url, else null; with only
                // ws_chat_url stored, that value is returned.
                preferences.get("graphql_websockets_url", preferences.get("ws_chat_url", null))
            }

            // Builds the repository over the rooms info API and the mapper, both from the
            // component.
            35 -> RoomsInfoRepository(
                component.roomsInfoApi.get() as RoomsInfoApi,
                component.roomsInfoMapper.get() as RoomsInfoMapper
            )

            36 -> {
                val retrofit = component.roomsRetrofit.get() as Retrofit
                val roomsInfoApi = retrofit.create(RoomsInfoApi::class.java)
                Preconditions.checkNotNullFromProvides(roomsInfoApi)
                roomsInfoApi
            }

            37 -> {
                val gsonConverterFactory = component.gsonConverterFactory.get() as GsonConverterFactory
                val url = component.roomsApiUrl.get() as String
                val okHttpClient = component.sectionsOkHttpClient.get() as OkHttpClient
                // This rooms Retrofit uses the sections client; the rooms info, stream and classes
                // API branches create their interfaces from it.
                Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(gsonConverterFactory)
                    .client(okHttpClient)
                    .build()
            }

            38 -> RoomsInfoMapper()

            39 -> FlagManager(ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.contextModule))

            40 -> IndexedFactory(this, 1)

            // StreamInteractor wraps StreamRepository, which the next branch builds from the
            // stream API and a fresh StreamListMapper.
            41 -> StreamInteractor(component.streamRepository.get() as StreamRepository)

            42 -> StreamRepository(component.streamApi.get() as StreamAPI, StreamListMapper())

            43 -> {
                val retrofit = component.roomsRetrofit.get() as Retrofit
                val streamApi = retrofit.create(StreamAPI::class.java)
                Preconditions.checkNotNullFromProvides(streamApi)
                streamApi
            }

            44 -> IndexedFactory(this, 2)

            // BadgesNotifier reads from the badges data source supplied by the component.
            45 -> BadgesNotifier(component.badgesDataSource.get() as BadgesDataSource)

            46 -> {
                // The connector and BadgesWebSocketFactory receive the badges URL and badges
                // client from the same providers, and the data source combines them with the app
                // id, AuthRepository and a fresh ResponseMapper.
                val connector = AppSyncConnector(
                    component.badgesUrl.get() as String,
                    component.badgesOkHttpClient.get() as OkHttpClient,
                    component.authRepository.get() as AuthRepository
                )
                val authRepository = component.authRepository.get() as AuthRepository
                val appId = component.appId.get() as Int
                val badgesWebSocketFactory = BadgesWebSocketFactory(
                    component.badgesUrl.get() as String,
                    component.badgesOkHttpClient.get() as OkHttpClient
                )
                val mapper = ResponseMapper()
                BadgesRemoteDataSource(appId, connector, badgesWebSocketFactory, authRepository, mapper)
            }

            47 -> {
                val sharedPreferencesManager = component.sharedPreferences.get() as SharedPreferencesManager
                val defaultBadgesUrl = "https://YOUR_APPSYNC_API_ID.appsync-api.us-east-1.amazonaws.com/graphql"
                // Same fallback as the auth URL: only an empty or null stored value yields the
                // default, so a value of spaces is returned as is.
                val storedBadgesUrl = sharedPreferencesManager.get("badges_url", defaultBadgesUrl)
                storedBadgesUrl?.takeIf { it.isNotEmpty() } ?: defaultBadgesUrl
            }

            48 -> {
                val badgesInterceptor = BadgesInterceptor(component.authRepository.get() as AuthRepository)
                component.profilerInterceptor.get() as ProfilerInterceptor
                component.chuckerInterceptor.get() as Interceptor
                // Starts from HttpClientDefaults like the main authenticated client but adds only
                // BadgesInterceptor, constructed here around AuthRepository.
                val builder = OkHttpClient.Builder()
                HttpClientDefaults.configure(builder)
                builder.addInterceptor(badgesInterceptor)
                builder.build()
            }

            49 -> "3.26.0"

            50 -> {
                val gsonConverterFactory = component.gsonConverterFactory.get() as GsonConverterFactory
                val url = component.apiUrl.get() as String
                val okHttpClient = component.apiOkHttpClient.get() as OkHttpClient
                // General API Retrofit built from the API URL and API client; the organization,
                // application, notifications and documents API branches create their interfaces
                // from it.
                Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(gsonConverterFactory)
                    .client(okHttpClient)
                    .build()
            }

            51 -> {
                component.managerFunctions.get() as ManagerFunctions
                "https://platform.example/api/"
            }

            52 -> {
                val sectionsRequestInterceptor = component.sectionsRequestInterceptor.get() as SectionsRequestInterceptor
                component.profilerInterceptor.get() as ProfilerInterceptor
                val chuckerInterceptor = component.chuckerInterceptor.get() as Interceptor
                val okHttpClient = component.okHttpClient.get() as OkHttpClient
                // Derived from the base client with the sections interceptor then chucker, without
                // the rooms interceptor that case 28 also adds.
                okHttpClient.newBuilder()
                    .addInterceptor(sectionsRequestInterceptor)
                    .addInterceptor(chuckerInterceptor)
                    .build()
            }

            // SectionsRepository receives both request interceptors along with the organization
            // API, its DAO, preferences and the school id Long.
            53 -> SectionsRepository(
                component.organizationApi.get() as OrganizationAPI,
                component.organizationDao.get() as OrganizationDao,
                ResponseMapper(),
                component.sectionsRequestInterceptor.get() as SectionsRequestInterceptor,
                component.sharedPreferences.get() as SharedPreferencesManager,
                component.loggingInterceptor.get() as RoomsRequestInterceptor,
                component.schoolId.get() as Long
            )

            54 -> {
                val retrofit = component.apiRetrofit.get() as Retrofit
                val organizationApi = retrofit.create(OrganizationAPI::class.java)
                Preconditions.checkNotNullFromProvides(organizationApi)
                organizationApi
            }

            55 -> {
                val db = component.blackHatDb.get() as BlackHatDb
                val organizationDao = db.organizationDao()
                Preconditions.checkNotNullFromProvides(organizationDao)
                organizationDao
            }

            56 -> {
                val application: Application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.contextModule)
                // Same destructive migration rule as the chat database; the organization,
                // application and notifications DAOs all come from this database.
                Room.databaseBuilder(application, BlackHatDb::class.java, "blackhat_db")
                    .fallbackToDestructiveMigration()
                    .build()
            }

            57 -> {
                component.managerFunctions.get() as ManagerFunctions
                3759L
            }

            // ClassesRepository is an import alias, so this constructs RoomClassesViewModel with
            // the rooms interceptor, classes API, a fresh ClassesMapper, the app scope and the
            // flag manager.
            58 -> ClassesRepository(
                component.loggingInterceptor.get() as RoomsRequestInterceptor,
                component.classesApi.get() as ClassesAPI,
                ClassesMapper(),
                component.appScope.get() as CoroutineScope,
                component.flagManager.get() as FlagManager
            )

            59 -> {
                val retrofit = component.roomsRetrofit.get() as Retrofit
                val classesApi = retrofit.create(ClassesAPI::class.java)
                Preconditions.checkNotNullFromProvides(classesApi)
                classesApi
            }

            // The last argument uses flow map, which builds a cold flow emitting only the id of
            // each value selectedSchool emits and does nothing until ApplicationRepository
            // collects it.
            60 -> ApplicationRepository(
                component.applicationApi.get() as ApplicationAPI,
                component.applicationDao.get() as ApplicationDao,
                ApplicationMapper(),
                component.sharedPreferences.get() as SharedPreferencesManager,
                DispatcherProviderImpl(),
                component.appScope.get() as CoroutineScope,
                (component.sectionsRepositoryProvider.get() as SectionsRepository).selectedSchool.map { it.id }
            )

            61 -> {
                val retrofit = component.apiRetrofit.get() as Retrofit
                val applicationApi = retrofit.create(ApplicationAPI::class.java)
                Preconditions.checkNotNullFromProvides(applicationApi)
                applicationApi
            }

            62 -> {
                val blackHatDb = component.blackHatDb.get() as BlackHatDb
                val applicationDao = blackHatDb.applicationDao()
                Preconditions.checkNotNullFromProvides(applicationDao)
                applicationDao
            }

            63 -> NotificationsRepository(
                component.notificationsApi.get() as NotificationsAPI,
                component.notificationsDao.get() as NotificationsDao,
                NotificationMapper(),
                component.schoolId.get() as Long
            )

            64 -> {
                val retrofit = component.apiRetrofit.get() as Retrofit
                val notificationsApi = retrofit.create(NotificationsAPI::class.java)
                Preconditions.checkNotNullFromProvides(notificationsApi)
                notificationsApi
            }

            65 -> {
                val db = component.blackHatDb.get() as BlackHatDb
                val notificationsDao = db.notificationsDao()
                Preconditions.checkNotNullFromProvides(notificationsDao)
                notificationsDao
            }

            66 -> {
                val retrofit = component.filesRetrofit.get() as Retrofit
                val filesApi = retrofit.create(FilesAPI::class.java)
                Preconditions.checkNotNullFromProvides(filesApi)
                filesApi
            }

            67 -> {
                val url = component.filesUrl.get() as String
                val gsonConverterFactory = component.gsonConverterFactory.get() as GsonConverterFactory
                val okHttpClient = component.okHttpClient.get() as OkHttpClient
                // The files Retrofit uses the base client as provided, with no interceptors added
                // in this branch.
                Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(gsonConverterFactory)
                    .client(okHttpClient)
                    .build()
            }

            68 -> "https://files-api.services.platform.example/"

            69 -> {
                val retrofit = component.apiRetrofit.get() as Retrofit
                val documentsApi = retrofit.create(DocumentsAPI::class.java)
                Preconditions.checkNotNullFromProvides(documentsApi)
                documentsApi
            }

            70 -> {
                val gsonConverterFactory = component.gsonConverterFactory.get() as GsonConverterFactory
                val okHttpClient = component.apiOkHttpClient.get() as OkHttpClient
                val sharedPreferencesManager = component.sharedPreferences.get() as SharedPreferencesManager
                val objectMapper = ObjectMapper()
                // The base URL is read from preferences once, when this API is built, so a later
                // change to the stored URL does not reach this instance.
                val formsV2Api = Retrofit.Builder()
                    .baseUrl(sharedPreferencesManager.getBaseUrl())
                    .addConverterFactory(
                        JSONAPIConverterFactory(
                            objectMapper,
                            FormsResponseDTO::class.java,
                            FormElementDTO::class.java,
                            com.branelor.media.formsv2.provider.repository.models.BrandDTO::class.java,
                            IconDTO::class.java
                        )
                    )
                    .addConverterFactory(gsonConverterFactory)
                    .client(okHttpClient)
                    .build()
                    .create(FormsV2API::class.java)
                Preconditions.checkNotNullFromProvides(formsV2Api)
                formsV2Api
            }

            else -> throw AssertionError(id)
        } as T
    }
}
