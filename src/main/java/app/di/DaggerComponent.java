/*
 * Builds and holds the application-wide object graph. Builder takes the ApplicationContextModule,
 * and the constructor reads the Application from it. initialize() wraps one SwitchingProvider2 per
 * id in DoubleCheck or SingleCheck, then copies those providers into a second set of fields under
 * the names other classes read. injectBlackHatApplication pulls from those cached providers to
 * fill the application's fields and its worker factory. The two builder methods hand this
 * component to each new activity-retained or service component, and static helpers build the chat
 * use cases and fetch WorkManager from the same graph.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import app.application.ApplicationRepository;
import app.auth.AuthRepository;
import app.badges.BadgesNotifier;
import app.chat.MessagesThreadRepository;
import app.classes.RoomClassesViewModel;
import app.forms.FormsV2API;
import app.forms.repository.FormsRepository;
import datasource.FormsDataSourceFactory;
import app.interceptors.SectionsRequestInterceptor;
import app.notifications.NotificationsRepository;
import app.prefs.FlagManager;
import app.prefs.SharedPreferencesManager;
import app.rooms.RoomsInfoRepository;
import app.sections.SectionsRepository;
import app.state.RoomsRequestInterceptor;
import streammapper.StreamRepository;

import tracking.AnalyticsTracker;
import tracking.DefaultAnalyticsTracker;

import com.branelor.app.application.BlackHatApplication;
import com.branelor.app.application.AppLifecycleObserver;

import dagger.hilt.internal.GeneratedComponent;

import config.AppConfiguration;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;

import app.manager.ManagerFunctions;
import app.state.SessionState;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The singleton component (Hilt's SingletonCImpl, also named SingletonComponentImpl and
 * SingletonComponent by the DI files): one instance for the application. Each binding of
 * {@link SwitchingProvider2} is held here by its id, cached for the app's life; the view-model
 * side reads the same providers under the names of {@link SwitchingProvider}.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class DaggerComponent
        implements ApplicationInjector,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
            ServiceComponentManager.ServiceComponentBuilderEntryPoint,
            FragmentGetContextFix.FragmentGetContextFixEntryPoint,
            dagger.hilt.components.SingletonComponent,
            GeneratedComponent {
    // Kept as passed to the Builder; the constructor reads the Application from it once, before
    // any provider exists.
    public final ApplicationContextModule contextModule;
    // Built once in the constructor from that Application; provideStreamsAuthState reads its
    // context, and the constructor sets it before any provider or helper can run.
    public final ContextHolder appContextHolder;
    // Used by the anonymous builders in retainedComponentBuilder and serviceComponentBuilder,
    // where a bare this would mean the builder object rather than this component.
    public final DaggerComponent self = this;

    // Bindings of SwitchingProvider2, by id.
    public Provider okHttpClient;
    // Raw Provider fields, so every get() result is an Object that callers cast. The fields run in
    // id order 1 to 71, and loggingOkHttpClient at the end of the group holds id 0.
    public Provider authTokenInterceptor;
    public Provider roomsApiUrl;
    public Provider managerFunctions;
    public Provider manager;
    public Provider profilerInterceptor;
    public Provider authenticator;
    public Provider authRepository;
    public Provider appId;
    public Provider authApi;
    public Provider authRetrofit;
    public Provider authUrl;
    public Provider sharedPreferences;
    public Provider gsonConverterFactory;
    public Provider chuckerInterceptor;
    public Provider authHelper;
    public Provider loggingInterceptor;
    public Provider sessionState;
    // Aliased twice below, as applicationScopeProvider and appScopeProvider, so both hand out the
    // one cached CoroutineScope.
    public Provider appScope;
    public Provider coroutineDispatcher;
    public Provider appConfiguration;
    public Provider stringValue;
    public Provider assignmentMessageThreadWorker;
    public Provider messageThreadRepository;
    public Provider messagesThreadApi;
    public Provider chatRetrofit;
    public Provider chatUrl;
    public Provider sectionsOkHttpClient;
    public Provider sectionsRequestInterceptor;
    public Provider chatListDao;
    public Provider messagesListDb;
    public Provider chatDaoBundleLoader;
    public Provider chatDaoBundle;
    public Provider graphqlWebSocketUrl;
    public Provider roomsInfoRepository;
    public Provider roomsInfoApi;
    public Provider roomsRetrofit;
    public Provider roomsInfoMapper;
    public Provider flagManager;
    public Provider markAnnouncementsAsSeenWorker;
    public Provider streamInteractor;
    public Provider streamRepository;
    public Provider streamApi;
    public Provider messageThreadWorker;
    public Provider badgesRepository;
    public Provider badgesDataSource;
    public Provider badgesUrl;
    public Provider badgesOkHttpClient;
    public Provider appVersion;
    public Provider apiRetrofit;
    public Provider apiUrl;
    public Provider apiOkHttpClient;
    public Provider organizationRepository;
    public Provider organizationApi;
    public Provider organizationDao;
    public Provider blackHatDb;
    public Provider schoolId;
    public Provider classesRepository;
    public Provider classesApi;
    public Provider applicationRepository;
    public Provider applicationApi;
    public Provider applicationDao;
    public Provider notificationsRepository;
    public Provider notificationsApi;
    public Provider notificationsDao;
    public Provider filesApi;
    public Provider filesRetrofit;
    public Provider filesUrl;
    public Provider documentsApi;
    public Provider formsV2Api;
    public Provider formsV2ListSource;
    public Provider loggingOkHttpClient;

    // The same bindings under the names BaseApplication and SwitchingProvider read.
    public Provider optionClickCallbackProvider;
    // Both this field and optionClickCallbackProvider point at the id-0 provider in
    // loggingOkHttpClient, so all three hand out one client instance.
    public Provider webSocketOkHttpClient;
    public Provider sessionStateProvider;
    public Provider managerFunctionsProvider;
    public Provider applicationScopeProvider;
    public Provider appConfigurationProvider;
    public Provider stringValueProvider;
    public Provider assignmentMessageThreadWorkerProvider;
    public Provider markAnnouncementsAsSeenWorkerProvider;
    public Provider messageThreadWorkerProvider;
    // These typed fields receive raw providers through unchecked assignments. A binding of another
    // type fails only as a ClassCastException where a caller uses the result.
    public Provider<AuthRepository> authRepositoryProvider;
    public Provider<SectionsRepository> sectionsRepositoryProvider;
    public Provider<RoomClassesViewModel> roomClassesProvider;
    public Provider<RoomsInfoRepository> roomsInfoRepositoryProvider;
    public Provider<ApplicationRepository> schoolAppRepositoryProvider;
    public Provider<NotificationsRepository> notificationsRepositoryProvider;
    public Provider<SharedPreferencesManager> sharedPreferencesManager;
    public Provider<MessagesThreadRepository> messageThreadRepositoryProvider;
    public Provider<StreamRepository> streamRepositoryProvider;
    public Provider<BadgesNotifier> badgesNotifierProvider;
    public Provider<FormsV2API> formsV2ApiProvider;
    public Provider<FormsDataSourceFactory> formsV2ListSourceProvider;
    public Provider<GsonConverterFactory> gsonConverterFactoryProvider;
    public Provider<CoroutineScope> appScopeProvider;
    public Provider<FlagManager> flagManagerProvider;
    public Provider<Retrofit> retrofitProvider;
    public Provider<Retrofit> secondaryRetrofitProvider;
    public Provider<Integer> appVersionProvider;
    // Shares the id-22 provider with stringValueProvider, so both yield the same String.
    public Provider<String> appNameProvider;
    public Provider<OkHttpClient> okHttpClientProvider;
    public Provider<CoroutineDispatcher> dispatchersProvider;
    public Provider<SectionsRequestInterceptor> apiInterceptorProvider;
    public Provider<RoomsRequestInterceptor> loggerProvider;
    // This is the only field in the group not filled from a SwitchingProvider2; its provider is
    // set up at the end of initialize().
    public Provider<AnalyticsTracker> analyticsApiProvider;

    // Private, so only Builder.build() creates the component. The steps run in order: module, then
    // context holder, then providers.
    private DaggerComponent(ApplicationContextModule contextModule) {
        this.contextModule = contextModule;
        // Reads the Application that the module was built with; the context holder below is made
        // from it.
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(contextModule);
        this.appContextHolder = new ContextHolder(application);
        // DoubleCheck.provider and SingleCheck.provider only wrap; no binding is built here. Each
        // binding waits for its first get(), so the order of lines in initialize() does not decide
        // the order in which objects are built.
        initialize();
    }

    private void initialize() {
        // DoubleCheck builds on the first get() under a lock and returns that same object
        // afterward. For example, two calls to okHttpClient.get() from different threads receive
        // one client.
        this.okHttpClient = DoubleCheck.provider(new SwitchingProvider2(this, 1));
        this.authTokenInterceptor = DoubleCheck.provider(new SwitchingProvider2(this, 2));
        this.roomsApiUrl = DoubleCheck.provider(new SwitchingProvider2(this, 3));
        this.managerFunctions = DoubleCheck.provider(new SwitchingProvider2(this, 4));
        this.manager = DoubleCheck.provider(new SwitchingProvider2(this, 5));
        this.profilerInterceptor = DoubleCheck.provider(new SwitchingProvider2(this, 6));
        this.authenticator = DoubleCheck.provider(new SwitchingProvider2(this, 7));
        this.authRepository = DoubleCheck.provider(new SwitchingProvider2(this, 8));
        this.appId = DoubleCheck.provider(new SwitchingProvider2(this, 9));
        this.authApi = DoubleCheck.provider(new SwitchingProvider2(this, 10));
        this.authRetrofit = DoubleCheck.provider(new SwitchingProvider2(this, 11));
        this.authUrl = DoubleCheck.provider(new SwitchingProvider2(this, 12));
        this.sharedPreferences = DoubleCheck.provider(new SwitchingProvider2(this, 13));
        this.gsonConverterFactory = DoubleCheck.provider(new SwitchingProvider2(this, 14));
        this.chuckerInterceptor = DoubleCheck.provider(new SwitchingProvider2(this, 15));
        this.authHelper = DoubleCheck.provider(new SwitchingProvider2(this, 16));
        this.loggingInterceptor = DoubleCheck.provider(new SwitchingProvider2(this, 17));
        this.sessionState = DoubleCheck.provider(new SwitchingProvider2(this, 18));
        this.appScope = DoubleCheck.provider(new SwitchingProvider2(this, 19));
        this.coroutineDispatcher = DoubleCheck.provider(new SwitchingProvider2(this, 20));
        this.appConfiguration = DoubleCheck.provider(new SwitchingProvider2(this, 21));
        this.stringValue = DoubleCheck.provider(new SwitchingProvider2(this, 22));
        // SingleCheck also caches after the first get() but takes no lock, so two threads racing
        // on the very first call can each build an instance. This holds for ids 23, 40 and 44, the
        // three bindings placed in the worker map.
        this.assignmentMessageThreadWorker = SingleCheck.provider(new SwitchingProvider2(this, 23));
        this.messageThreadRepository = DoubleCheck.provider(new SwitchingProvider2(this, 24));
        this.messagesThreadApi = DoubleCheck.provider(new SwitchingProvider2(this, 25));
        this.chatRetrofit = DoubleCheck.provider(new SwitchingProvider2(this, 26));
        this.chatUrl = DoubleCheck.provider(new SwitchingProvider2(this, 27));
        this.sectionsOkHttpClient = DoubleCheck.provider(new SwitchingProvider2(this, 28));
        this.sectionsRequestInterceptor = DoubleCheck.provider(new SwitchingProvider2(this, 29));
        this.chatListDao = DoubleCheck.provider(new SwitchingProvider2(this, 30));
        this.messagesListDb = DoubleCheck.provider(new SwitchingProvider2(this, 31));
        this.chatDaoBundleLoader = DoubleCheck.provider(new SwitchingProvider2(this, 32));
        this.chatDaoBundle = DoubleCheck.provider(new SwitchingProvider2(this, 33));
        this.graphqlWebSocketUrl = DoubleCheck.provider(new SwitchingProvider2(this, 34));
        this.roomsInfoRepository = DoubleCheck.provider(new SwitchingProvider2(this, 35));
        this.roomsInfoApi = DoubleCheck.provider(new SwitchingProvider2(this, 36));
        this.roomsRetrofit = DoubleCheck.provider(new SwitchingProvider2(this, 37));
        this.roomsInfoMapper = DoubleCheck.provider(new SwitchingProvider2(this, 38));
        this.flagManager = DoubleCheck.provider(new SwitchingProvider2(this, 39));
        this.markAnnouncementsAsSeenWorker = SingleCheck.provider(new SwitchingProvider2(this, 40));
        this.streamInteractor = DoubleCheck.provider(new SwitchingProvider2(this, 41));
        this.streamRepository = DoubleCheck.provider(new SwitchingProvider2(this, 42));
        this.streamApi = DoubleCheck.provider(new SwitchingProvider2(this, 43));
        this.messageThreadWorker = SingleCheck.provider(new SwitchingProvider2(this, 44));
        this.badgesRepository = DoubleCheck.provider(new SwitchingProvider2(this, 45));
        this.badgesDataSource = DoubleCheck.provider(new SwitchingProvider2(this, 46));
        this.badgesUrl = DoubleCheck.provider(new SwitchingProvider2(this, 47));
        this.badgesOkHttpClient = DoubleCheck.provider(new SwitchingProvider2(this, 48));
        this.appVersion = DoubleCheck.provider(new SwitchingProvider2(this, 49));
        this.apiRetrofit = DoubleCheck.provider(new SwitchingProvider2(this, 50));
        this.apiUrl = DoubleCheck.provider(new SwitchingProvider2(this, 51));
        this.apiOkHttpClient = DoubleCheck.provider(new SwitchingProvider2(this, 52));
        this.organizationRepository = DoubleCheck.provider(new SwitchingProvider2(this, 53));
        this.organizationApi = DoubleCheck.provider(new SwitchingProvider2(this, 54));
        this.organizationDao = DoubleCheck.provider(new SwitchingProvider2(this, 55));
        this.blackHatDb = DoubleCheck.provider(new SwitchingProvider2(this, 56));
        this.schoolId = DoubleCheck.provider(new SwitchingProvider2(this, 57));
        this.classesRepository = DoubleCheck.provider(new SwitchingProvider2(this, 58));
        this.classesApi = DoubleCheck.provider(new SwitchingProvider2(this, 59));
        this.applicationRepository = DoubleCheck.provider(new SwitchingProvider2(this, 60));
        this.applicationApi = DoubleCheck.provider(new SwitchingProvider2(this, 61));
        this.applicationDao = DoubleCheck.provider(new SwitchingProvider2(this, 62));
        this.notificationsRepository = DoubleCheck.provider(new SwitchingProvider2(this, 63));
        this.notificationsApi = DoubleCheck.provider(new SwitchingProvider2(this, 64));
        this.notificationsDao = DoubleCheck.provider(new SwitchingProvider2(this, 65));
        this.filesApi = DoubleCheck.provider(new SwitchingProvider2(this, 66));
        this.filesRetrofit = DoubleCheck.provider(new SwitchingProvider2(this, 67));
        this.filesUrl = DoubleCheck.provider(new SwitchingProvider2(this, 68));
        this.documentsApi = DoubleCheck.provider(new SwitchingProvider2(this, 69));
        this.formsV2Api = DoubleCheck.provider(new SwitchingProvider2(this, 70));
        this.formsV2ListSource = DoubleCheck.provider(new SwitchingProvider2(this, 71));
        // Id 0 is wired last among the SwitchingProvider2 lines, but still before the aliases
        // below that copy it.
        this.loggingOkHttpClient = DoubleCheck.provider(new SwitchingProvider2(this, 0));
        // Each alias copies the provider reference held at this moment, not the field. Moving an
        // alias above the line that sets its source would leave the alias null for the component's
        // whole life.
        this.optionClickCallbackProvider = loggingOkHttpClient;
        this.webSocketOkHttpClient = loggingOkHttpClient;
        this.sessionStateProvider = sessionState;
        this.managerFunctionsProvider = managerFunctions;
        this.applicationScopeProvider = appScope;
        this.appConfigurationProvider = appConfiguration;
        this.stringValueProvider = stringValue;
        this.assignmentMessageThreadWorkerProvider = assignmentMessageThreadWorker;
        this.markAnnouncementsAsSeenWorkerProvider = markAnnouncementsAsSeenWorker;
        this.messageThreadWorkerProvider = messageThreadWorker;
        this.authRepositoryProvider = authRepository;
        this.sectionsRepositoryProvider = organizationRepository;
        this.roomClassesProvider = classesRepository;
        this.roomsInfoRepositoryProvider = roomsInfoRepository;
        this.schoolAppRepositoryProvider = applicationRepository;
        this.notificationsRepositoryProvider = notificationsRepository;
        this.sharedPreferencesManager = sharedPreferences;
        this.messageThreadRepositoryProvider = messageThreadRepository;
        this.streamRepositoryProvider = streamRepository;
        this.badgesNotifierProvider = badgesRepository;
        this.formsV2ApiProvider = formsV2Api;
        // Wraps a lambda rather than reusing a field. On the first get() it reads id 71, casts the
        // result to FormsRepository and builds one FormsDataSourceFactory over it. A binding of
        // another type would throw ClassCastException at that first get().
        this.formsV2ListSourceProvider = DoubleCheck.provider(
                (Provider<FormsDataSourceFactory>) () -> new FormsDataSourceFactory((FormsRepository) formsV2ListSource.get()));
        this.gsonConverterFactoryProvider = gsonConverterFactory;
        this.appScopeProvider = appScope;
        this.flagManagerProvider = flagManager;
        this.retrofitProvider = apiRetrofit;
        this.secondaryRetrofitProvider = roomsRetrofit;
        this.appVersionProvider = appId;
        this.appNameProvider = stringValue;
        this.okHttpClientProvider = okHttpClient;
        this.dispatchersProvider = coroutineDispatcher;
        this.apiInterceptorProvider = sectionsRequestInterceptor;
        this.loggerProvider = loggingInterceptor;
        // Built through DefaultAnalyticsTracker's no-argument constructor on the first get(), then
        // reused for every later call.
        this.analyticsApiProvider = DoubleCheck.provider((Provider<AnalyticsTracker>) DefaultAnalyticsTracker::new);
    }

    /** The chat's send-message use case (one over the chat repository). */
    public static app.prefs.SectionItemBinding provideSectionItemBinding(DaggerComponent component) {
        // Static and uncached: each call builds a new binding object. The repository inside is the
        // one cached instance from messageThreadRepositoryProvider.
        return new app.prefs.SectionItemBinding(component.messageThreadRepositoryProvider.get());
    }

    /** The chat's create-thread use case. */
    public static usecases.CreateChatThreadUseCase provideFormsV2Repository(DaggerComponent component) {
        // Also uncached: every call yields a new use case, all of them sharing the same cached
        // chat repository.
        return new usecases.CreateChatThreadUseCase(component.messageThreadRepositoryProvider.get());
    }

    /** The chat's resend use case (over the send use case). */
    public static usecases.ResendMessageUseCase providePrefsLocalStore(DaggerComponent component) {
        // Calls provideSectionItemBinding, so each resend use case wraps its own new send binding
        // rather than a shared one.
        return new usecases.ResendMessageUseCase(provideSectionItemBinding(component));
    }

    /** The WorkManager of the app (the streams screen queues its "mark as seen" work there). */
    public static androidx.work.WorkManager provideStreamsAuthState(DaggerComponent component) {
        // WorkManager.getInstance returns the process-wide instance. Passing the application
        // context keeps it from holding on to any activity.
        return androidx.work.WorkManager.getInstance(component.appContextHolder.context);
    }

    // Entry point for creating the component; build() on the result requires an
    // ApplicationContextModule.
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void injectBlackHatApplication(BlackHatApplication application) {
        // Each field is filled from a cached provider and cast; a cast throws ClassCastException
        // if a binding returns another type. lifecycleObserver is the exception: it gets a new
        // AppLifecycleObserver on every call.
        application.optionClickCallback = (OkHttpClient) optionClickCallbackProvider.get();
        application.sessionState = (SessionState) sessionStateProvider.get();
        application.managerFunctions = (ManagerFunctions) managerFunctionsProvider.get();
        application.lifecycleObserver = new AppLifecycleObserver();
        application.applicationScope = (CoroutineScope) applicationScopeProvider.get();
        application.appConfiguration = (AppConfiguration) appConfigurationProvider.get();
        application.stringValue = (String) stringValueProvider.get();
        // Sized for exactly the three worker entries below. Each key is a worker's full class
        // name, and each value is its SingleCheck provider, not a built worker.
        MapBuilder builder = MapBuilder.newMapBuilder(3);
        builder.put("com.branelor.submit.assignment.worker.AssignmentMessageThreadWorker", assignmentMessageThreadWorkerProvider);
        builder.put("com.branelor.rooms.streams.ui.workers.MarkAnnouncementsAsSeenWorker", markAnnouncementsAsSeenWorkerProvider);
        builder.put("com.branelor.chat.ui.worker.MessageThreadWorker", messageThreadWorkerProvider);
        // The Hilt worker factory built from that map lets WorkManager create each listed worker
        // by class name through its provider.
        application.workerFactory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory((Map) builder.build());
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ActivityRetainedComponentBuilder() {
            @Override
            public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
                // The holder is only null-checked, and the builder returned is this same object;
                // build() does not pass the holder on.
                Preconditions.checkNotNull(holder);
                return this;
            }

            @Override
            public dagger.hilt.android.components.ActivityRetainedComponent build() {
                // Each build() makes a new ActivityComponent holding only this singleton
                // component, reached through self.
                return new ActivityComponent(self);
            }
        };
    }

    /** The app declares no @DisableFragmentGetContextFix binding: the fix stays on. */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceComponentBuilder() {
            @Override
            public ServiceComponentBuilder service(android.app.Service service) {
                // The service is only null-checked; build() gives the new ServiceComponent just
                // this singleton component.
                Preconditions.checkNotNull(service);
                return this;
            }

            @Override
            public dagger.hilt.android.components.ServiceComponent build() {
                return new ServiceComponent(self);
            }
        };
    }

    /** The application and its context, as the view-model bindings read them. */
    public static final class ContextHolder {
        /**
         * The same object is stored in both fields; context is the Application seen as a Context.
         */
        public final Application application;
        public final Context context;

        ContextHolder(Application application) {
            this.application = application;
            this.context = application;
        }
    }

    public static final class Builder {
        /**
         * Null until applicationContextModule() is called; build() checks it.
         */
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        public Builder applicationContextModule(ApplicationContextModule module) {
            // Fails at once with a NullPointerException on a null module, rather than later at
            // build().
            this.applicationContextModule = Preconditions.checkNotNull(module);
            return this;
        }

        public DaggerComponent build() {
            // Throws IllegalStateException naming ApplicationContextModule if the setter was never
            // called, so a component never exists without its module.
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new DaggerComponent(applicationContextModule);
        }
    }
}
