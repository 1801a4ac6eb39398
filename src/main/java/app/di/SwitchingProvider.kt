/*
 * Builds Dagger bindings on demand. `get()` picks one object to construct from the pair `id` and
 * `index` and returns it as `Any`. Id 0 is reserved for the `ApiHolder` and requires index 0.
 * Every other id is routed by `index`: `index / 100` selects a block, and in block 0 the exact
 * index selects a constructor or module call. Each branch pulls its dependencies from two
 * components. `singletonComponent` supplies app-wide providers such as Retrofit, repositories and
 * preferences. `activityComponent` is cast to `ViewModelComponentImpl` to reach activity-scoped
 * providers and modules. View-model branches read repositories and APIs through those providers,
 * while neighbouring branches construct objects of the same types from Retrofit service
 * interfaces. Unknown indices fail fast with an `AssertionError` carrying the index.
 */
package app.di

import android.content.Context
import com.branelor.chat.ui.attachments.MessagesThreadAttachmentsViewModel
import app.api.ApiHolder
import fenlalor.AssessmentRepository
import gradedview.GradedAssessmentUiMapper
import app.attachments.repository.AttachmentApi
import app.attachments.repository.AttachmentRepository
import calendar.CalendarRepository
import app.calendar.CalendarApi
import submissions.AssignmentRepository as CalendarDataSource
import classinfo.ClassInfoRepository
import classinfoapi.ClassInfoApi
import classinfodata.ClassInfoDataSource
import classinforemote.ClassInfoRemoteSource
import classwork.ClassworkRepository
import zenrorex.ZenroRexApi
import com.branelor.app.home.combined.ui.CombinedFeedViewModel
import com.branelor.app.home.ui.HomeViewModel
import com.branelor.app.livefeed.ui.LiveFeedViewModel
import com.branelor.app.main.activity.MainActivityViewModel
import com.branelor.app.main.menu.schools.QuateVelViewModel
import app.forms.repository.FormsRepository as FormsV2ListRepository
import com.branelor.attachments.AttachmentViewViewModel
import com.branelor.attachments.AttachmentsDialogViewModel
import com.branelor.auth.login.ui.LoginViewModel
import com.branelor.auth.login.ui.TermsOfUseViewModel
import com.branelor.chat.ui.MessagesListViewModel
import com.branelor.classes.menu.WardClassesViewModel
import com.branelor.classsectionmenu.VelvoRioViewModel
import com.branelor.classwork.ui.ClassworkListViewModel
import com.branelor.core.ui.SharedMenuViewModel
import com.branelor.imageeditor.ImageEditorViewModel
import com.branelor.materials.documents.ui.DocumentDetailsViewModel
import com.branelor.materials.documents.ui.DocumentPreviewViewModel
import com.branelor.materials.documents.ui.DocumentsListViewModel
import com.branelor.media.dining.ui.DiningViewModel
import com.branelor.media.events.ui.EventsViewModel
import com.branelor.media.formsv2.details.ESignatureEmailValidationViewModel
import com.branelor.media.formsv2.details.FormV2DetailsViewModel
import com.branelor.media.formsv2.ui.FormsV2ListViewModel
import com.branelor.media.news.ui.NewsViewModel
import com.branelor.media.pages.ui.PagesViewModel
import com.branelor.media.settings.ui.AnnouncementsNotificationsViewModel
import com.branelor.media.settings.ui.MessagesNotificationsViewModel
import com.branelor.media.settings.ui.TimezoneListViewModel
import com.branelor.media.staff.ui.StaffViewModel
import com.branelor.pbis.behavior.BehaviorViewModel
import com.branelor.rooms.assessments.gradedview.GradedAssessmentViewModel
import com.branelor.rooms.assessments.submitview.SubmitAssessmentViewModel
import com.branelor.rooms.classinfo.ui.ClassInfoViewModel
import com.branelor.rooms.streams.ui.StreamsViewModel
import com.branelor.submit.assignment.SubmissionHistoryViewModel
import com.branelor.submit.assignment.SubmitAssignmentViewModel
import app.main.tasks.RoomsSectionsMapper
import app.chat.ChatMappers
import app.chat.ChatMappers as ChatMappersKt
import com.branelor.chat.ui.MessagesThreadDetailsViewModel
import com.branelor.chat.ui.MessagesThreadMembersViewModel
import app.coroutines.DispatcherProviderImpl as AppFactory
import send.FindChatThreadUseCase as MessageSender
import app.mapping.ClassesMapper as AnswerMapper
import com.branelor.chat.ui.MessagesThreadViewModel
import shared.EventsMapper
import app.paging2.PagedViewModel
import dining.DiningApi
import mapper.DiningMapper
import repository.DataRepository
import app.documents.DocumentDependencies
import bo.GetDirectoryUseCase as DocumentsDataSource
import app.prefs.SearchDirectoryUseCase
import source.EventsPagingSourceHolder as PagedSourceHolder
import app.calendar.CalendarApi as EventsApi
import calendar.CalendarRepository as EventsFilter
import mappers.DocumentMapper as FileHelper
import forms.FormsRepository
import com.branelor.media.forms.ui.FormsViewModel
import users.UserRef
import formsapi.FormsApi
import formsv2api.EmailVerificationApi
import app.cloud.mapping.CloudDataMapperSource
import datasource.LiveFeedDataSourceFactory as LiveFeedRepository
import mapper.LiveFeedMapper
import app.ui.functions.AttachmentMapper
import modules.ModuleProviders
import app.paging.records.RecordSourceHolder
import news.remote.NewsArticlesRemoteSource
import news.mapper.ArticleMapper as NewsArticleMapper
import news.mapper.ArticleMapper
import com.branelor.media.notifications.ui.NotificationsViewModel
import datasource.NotificationsDataSourceFactory
import notificationsdata.NotificationsMapper
import usecase.FetchStudentOverviewUseCase as BehaviorRepository
import usecase.SendNoteAsMessageUseCase as BehaviorStateStore
import usecase.FetchStudentNotesUseCase as ClassRewardsRepository
import usecase.FetchClassRewardsUseCase as NotesRepository
import app.assignments.AssignmentsDataSourceFactory
import app.coroutines.DispatcherProviderImpl
import app.common.ResponseMapper
import app.rooms.mapper.RoomsMenuMapper
import usecases.CreateChatThreadUseCase
import app.notifications.mapper.NotificationMapper as GroupsMapper
import pbisapi.PbisApi
import pbisdata.PbisRepository
import app.prefs.SectionItemBinding
import retrofit2.Retrofit
import app.mapping.ClassesMapper
import app.classes.AthleticsApi
import app.classes.ClassRepository
import app.mapping.ItemMapper
import com.branelor.media.athletics.ui.AthleticsViewModel
import common.AthleticsMapper
import o4.CombinedFeedDataSourceFactory
import paging.PagingViewModel
import y7.FeedItemMapper
import com.branelor.media.settings.ui.SettingsViewModel
import app.prefs.FetchSupportedLanguagesUseCase
import app.paging.staff.StaffSourceHolder
import app.paging.staff.StaffRepository as StaffFilter
import staff.StaffApi
import mappers.StaffMemberMapper
import brivelio.BriveLioSourceFactory
import app.AppRepository
import submissions.SubmissionRepository
import app.analytics.AnalyticsEvent
import java.util.Objects
import dagger.internal.Preconditions
import com.branelor.app.main.menu.sections.SectionsMenuViewModel

/**
 * Dagger switching provider: [id] 0 provides the [ApiHolder], any other [id] builds the
 * binding of the view model graph selected by [index].
 */
class SwitchingProvider(
    val singletonComponent: DaggerComponent,
    val activityComponent: ActivityComponent2,
    val index: Int,
    val id: Int,
) : javax.inject.Provider<Any> {

    /**
     * There is no caching here: each call runs its branch again and constructs fresh objects,
     * apart from values handed back by the providers it calls, whose reuse depends on those
     * providers' scopes. The result is typed `Any`, so callers cast it to the binding type they
     * asked for.
     */
    override fun get(): Any {
        // `id` is checked before `index`, so for id 0 the index only serves as a guard. For
        // example, id 0 with index 0 yields an `ApiHolder`, while id 0 with index 5 throws.
        when (id) {
            0 -> {
                // With id 0, any index other than 0, for example 3, raises `AssertionError(3)`
                // instead of falling into the view-model table.
                if (index != 0) {
                    throw AssertionError(index)
                }
                // Built from the primary `retrofitProvider`, not `secondaryRetrofitProvider`; the
                // Retrofit value is fetched again on every call.
                return ApiHolder(singletonComponent.retrofitProvider.get())
            }
            else -> {
                // Integer division groups indices into blocks of a hundred: 73 / 100 = 0 goes to
                // the inner table, 100 / 100 = 1 reaches `WardClassesViewModel`, and 250 / 100 = 2
                // falls to the outer else. Kotlin truncates toward zero, so -5 also lands in block
                // 0 and fails there, while -150 gives -1 and fails in the outer else.
                when (index / 100) {
                    0 -> {
                        // The branches are not in numeric order (71 to 74 sit before 2). `when`
                        // compares by value and every label is distinct, so the position of a
                        // branch never changes which one runs.
                        when (index) {
                            // Needs only the auth repository from the singleton component, so this
                            // branch never touches `activityComponent` and works whatever its
                            // concrete type.
                            0 -> return AnnouncementsNotificationsViewModel(singletonComponent.authRepositoryProvider.get())
                            // home-media: cases 1, 4-6 (athletics), 25-27 (combined feed), 51-52 (home feed)
                            // back from SwitchingProvider.cut.kt; 1, 4, 5 and 25-27 adapted to the classes'
                            // constructors (their first-commit lines stay in the cut piece).
                            1 -> {
                                // The cast throws `ClassCastException` if `activityComponent` is
                                // any other `ActivityComponent2` implementation. Every branch
                                // below that reads activity-scoped providers or modules carries
                                // the same requirement.
                                val component = activityComponent as ViewModelComponentImpl
                                val calendarRepository = component.calendarRepositoryProvider.get()
                                val sectionsRepository = singletonComponent.sectionsRepositoryProvider.get()
                                // The provider's value is cast to `PagingViewModel`, the type case
                                // 4 constructs; a provider yielding another type fails here with
                                // `ClassCastException`. `AthleticsMapper` is created fresh, so
                                // each view model gets its own.
                                val pagingViewModel = component.pagingViewModelProvider.get() as PagingViewModel
                                return AthleticsViewModel(calendarRepository, sectionsRepository, pagingViewModel, AthleticsMapper())
                            }
                            // Wraps a `ClassRepository`, the type case 5 builds, with a new
                            // `ClassesMapper`. The repository arrives through
                            // `athleticsRepositoryProvider` and is cast, so any other type throws
                            // `ClassCastException`.
                            4 -> return PagingViewModel(
                                (activityComponent as ViewModelComponentImpl).athleticsRepositoryProvider.get() as ClassRepository,
                                ClassesMapper()
                            )
                            // Same cast requirement: `athleticsApiProvider` must yield an
                            // `AthleticsApi`, which is what case 6 creates from the primary
                            // Retrofit.
                            5 -> return ClassRepository(
                                (activityComponent as ViewModelComponentImpl).athleticsApiProvider.get() as AthleticsApi
                            )
                            6 -> {
                                // APIs here come from the primary Retrofit. Cases 10, 14 and 22
                                // use `secondaryRetrofitProvider` instead, so the two groups of
                                // APIs go through different Retrofit instances.
                                val retrofit: Retrofit = singletonComponent.retrofitProvider.get()
                                // `Retrofit.create` returns a proxy implementing the interface; it
                                // throws `IllegalArgumentException` if the class passed is not an
                                // interface.
                                val athleticsApi = retrofit.create(AthleticsApi::class.java)
                                // Dagger's check throws `NullPointerException` if a provided value
                                // is null. `create` does not return null, so this only keeps the
                                // non-null contract of a provided binding explicit.
                                Preconditions.checkNotNullFromProvides(athleticsApi)
                                return athleticsApi
                            }
                            25 -> {
                                // `zenroRexRepositoryProvider`'s value must be a
                                // `CombinedFeedDataSourceFactory`, the type case 26 builds, or the
                                // cast throws. `FeedItemMapper` is a new instance for each view
                                // model.
                                val sectionsRepository = singletonComponent.sectionsRepositoryProvider.get()
                                return CombinedFeedViewModel(
                                    sectionsRepository,
                                    (activityComponent as ViewModelComponentImpl).zenroRexRepositoryProvider.get() as CombinedFeedDataSourceFactory,
                                    singletonComponent.schoolAppRepositoryProvider.get(),
                                    singletonComponent.notificationsRepositoryProvider.get(),
                                    FeedItemMapper()
                                )
                            }
                            // Combines the ZenroRex API, the sections repository and a mapper. The
                            // mapper comes through `zenroRexMapperProvider` and is cast to
                            // `LiveFeedMapper`, the type case 27 returns.
                            26 -> return CombinedFeedDataSourceFactory(
                                (activityComponent as ViewModelComponentImpl).zenroRexApiProvider.get(),
                                singletonComponent.sectionsRepositoryProvider.get(),
                                (activityComponent as ViewModelComponentImpl).zenroRexMapperProvider.get() as LiveFeedMapper
                            )
                            // Stateless construction: each call returns a new `LiveFeedMapper`.
                            27 -> return LiveFeedMapper()
                            // Pairs the activity-scoped cloud data source with a new `ItemMapper`.
                            // `HomeViewModel` in case 50 reads a `CloudDataMapperSource` through
                            // `cloudDataMapperSourceProvider`.
                            51 -> return CloudDataMapperSource(
                                (activityComponent as ViewModelComponentImpl).cloudDataSourceProvider.get(),
                                ItemMapper()
                            )
                            // `ModuleProviders` methods take the module instance held by
                            // `ViewModelComponentImpl` plus the primary Retrofit. How the API
                            // object is built is left to that module method.
                            52 -> return ModuleProviders.provideHomeApi(
                                (activityComponent as ViewModelComponentImpl).homeModule,
                                singletonComponent.retrofitProvider.get()
                            )
                            // This `NotificationsViewModel` is the class imported from the
                            // `media.notifications` package. Case 75 names the settings-package
                            // class of the same simple name in full to avoid the clash.
                            71 -> return NotificationsViewModel(
                                singletonComponent.sectionsRepositoryProvider.get(),
                                (activityComponent as ViewModelComponentImpl).notificationsDataSourceFactoryProvider.get()
                            )
                            // The factory takes only the mapper, which case 73 builds from the
                            // notifications API.
                            72 -> return NotificationsDataSourceFactory(
                                (activityComponent as ViewModelComponentImpl).notificationsMapperProvider.get()
                            )
                            // `ArticleMapper` and `NewsArticleMapper` are both imports of
                            // `news.mapper.ArticleMapper`, so this mapper and the news remote
                            // source in case 69 use the same class under different names.
                            73 -> return NotificationsMapper(
                                (activityComponent as ViewModelComponentImpl).notificationsApiProvider.get(),
                                ArticleMapper()
                            )
                            // The notifications API goes through its module on the primary
                            // Retrofit.
                            74 -> return ModuleProviders.provideNotificationsApi(
                                (activityComponent as ViewModelComponentImpl).notificationsModule,
                                singletonComponent.retrofitProvider.get()
                            )
                            // Wraps the `CalendarApi` that case 3 creates. Case 39 builds the same
                            // `CalendarRepository` class under the alias `EventsFilter`, from
                            // `eventsApiProvider` instead.
                            2 -> return CalendarRepository((activityComponent as ViewModelComponentImpl).calendarApiProvider.get())
                            3 -> {
                                val retrofit: Retrofit = singletonComponent.retrofitProvider.get()
                                val calendarApi = retrofit.create(CalendarApi::class.java)
                                Preconditions.checkNotNullFromProvides(calendarApi)
                                return calendarApi
                            }
                            // `AttachmentViewViewModel` takes no dependencies, so no provider is
                            // consulted.
                            7 -> return AttachmentViewViewModel()
                            // `attachmentRepositoryProvider` is also read by cases 66 and 95;
                            // whether they receive the same repository depends on that provider's
                            // scope.
                            8 -> return AttachmentsDialogViewModel(
                                (activityComponent as ViewModelComponentImpl).attachmentRepositoryProvider.get()
                            )
                            // Wraps the `AttachmentApi` that case 10 creates.
                            9 -> return AttachmentRepository((activityComponent as ViewModelComponentImpl).attachmentApiProvider.get())
                            10 -> {
                                // Attachments use `secondaryRetrofitProvider`, so their base URL
                                // and HTTP client follow that instance, not the one behind
                                // `ApiHolder`.
                                val retrofit: Retrofit = singletonComponent.secondaryRetrofitProvider.get()
                                val attachmentApi = retrofit.create(AttachmentApi::class.java)
                                Preconditions.checkNotNullFromProvides(attachmentApi)
                                return attachmentApi
                            }
                            11 -> {
                                // The three singleton lookups run before the cast, so even when
                                // the cast fails these providers have already been asked for
                                // values.
                                val authRepository = singletonComponent.authRepositoryProvider.get()
                                val roomClasses = singletonComponent.roomClassesProvider.get()
                                val roomsInfoRepository = singletonComponent.roomsInfoRepositoryProvider.get()
                                val component = activityComponent as ViewModelComponentImpl
                                // The four activity-scoped inputs are read through named
                                // providers; cases 12 and 15 to 17 construct the use-case types
                                // imported under those aliases. `DispatcherProviderImpl` is
                                // instantiated directly here, whereas case 18 reads
                                // `dispatchersProvider`.
                                return BehaviorViewModel(
                                    authRepository,
                                    roomClasses,
                                    roomsInfoRepository,
                                    component.notesRepositoryProvider.get(),
                                    component.classRewardsRepositoryProvider.get(),
                                    component.behaviorRepositoryProvider.get(),
                                    component.studentOverviewRepositoryProvider.get(),
                                    DispatcherProviderImpl()
                                )
                            }
                            // `NotesRepository` is the import alias of
                            // `usecase.FetchClassRewardsUseCase`; it is built from the
                            // `PbisRepository` alone.
                            12 -> return NotesRepository((activityComponent as ViewModelComponentImpl).pbisRepositoryProvider.get())
                            // `PbisRepository` wraps the `PbisApi` from case 14. Cases 12 and 15
                            // to 17 each take it through `pbisRepositoryProvider`.
                            13 -> return PbisRepository((activityComponent as ViewModelComponentImpl).pbisApiProvider.get())
                            14 -> {
                                val retrofit: Retrofit = singletonComponent.secondaryRetrofitProvider.get()
                                val pbisApi = retrofit.create(PbisApi::class.java)
                                Preconditions.checkNotNullFromProvides(pbisApi)
                                return pbisApi
                            }
                            // `ClassRewardsRepository` is the alias of
                            // `usecase.FetchStudentNotesUseCase`. Unlike the other use cases in
                            // this group, it also takes the singleton rooms info repository.
                            15 -> return ClassRewardsRepository((activityComponent as ViewModelComponentImpl).pbisRepositoryProvider.get(), singletonComponent.roomsInfoRepositoryProvider.get())
                            // `BehaviorRepository` is the alias of
                            // `usecase.FetchStudentOverviewUseCase`.
                            16 -> return BehaviorRepository((activityComponent as ViewModelComponentImpl).pbisRepositoryProvider.get())
                            // `BehaviorStateStore` is the alias of
                            // `usecase.SendNoteAsMessageUseCase`.
                            17 -> return BehaviorStateStore(
                                (activityComponent as ViewModelComponentImpl).pbisRepositoryProvider.get()
                            )
                            18 -> {
                                val component = activityComponent as ViewModelComponentImpl
                                // Uses the singleton `dispatchersProvider` rather than a new
                                // `DispatcherProviderImpl`; the `ClassesMapper` is new on every
                                // call.
                                return ClassInfoViewModel(
                                    component.classInfoRepositoryProvider.get(),
                                    component.classInfoDataSourceProvider.get(),
                                    ClassesMapper(),
                                    singletonComponent.dispatchersProvider.get(),
                                    singletonComponent.roomClassesProvider.get(),
                                    singletonComponent.roomsInfoRepositoryProvider.get()
                                )
                            }
                            // Built from `roomClasses` only, with no API. The remote path runs
                            // through `ClassInfoDataSource` and `ClassInfoRemoteSource` in cases
                            // 20 and 21.
                            19 -> return ClassInfoRepository(singletonComponent.roomClassesProvider.get())
                            20 -> return ClassInfoDataSource(
                                (activityComponent as ViewModelComponentImpl).classInfoRemoteSourceProvider.get()
                            )
                            // Wraps the `ClassInfoApi` that case 22 creates on the secondary
                            // Retrofit.
                            21 -> return ClassInfoRemoteSource((activityComponent as ViewModelComponentImpl).classInfoApiProvider.get())
                            22 -> {
                                val retrofit: Retrofit = singletonComponent.secondaryRetrofitProvider.get()
                                val classInfoApi = retrofit.create(ClassInfoApi::class.java)
                                Preconditions.checkNotNullFromProvides(classInfoApi)
                                return classInfoApi
                            }
                            23 -> {
                                val authRepository = singletonComponent.authRepositoryProvider.get()
                                val roomClasses = singletonComponent.roomClassesProvider.get()
                                // Takes `classworkRepositoryProvider`'s value from the activity
                                // component alongside four singleton dependencies. The badges
                                // notifier provider read here is also read by cases 79, 89 and
                                // 100.
                                return ClassworkListViewModel(
                                    authRepository,
                                    roomClasses,
                                    (activityComponent as ViewModelComponentImpl).classworkRepositoryProvider.get(),
                                    singletonComponent.badgesNotifierProvider.get(),
                                    singletonComponent.roomsInfoRepositoryProvider.get()
                                )
                            }
                            // `ClassworkRepository` is constructed inline from the stream
                            // repository, so each factory built here gets its own instance.
                            24 -> return AssignmentsDataSourceFactory(ClassworkRepository(
                                singletonComponent.streamRepositoryProvider.get()
                            ))
                            // Created on the primary Retrofit; case 26 reads a `ZenroRexApi`
                            // through `zenroRexApiProvider`.
                            28 -> {
                                val retrofit: Retrofit = singletonComponent.retrofitProvider.get()
                                val zenroRexApi = retrofit.create(ZenroRexApi::class.java)
                                Preconditions.checkNotNullFromProvides(zenroRexApi)
                                return zenroRexApi
                            }
                            // Takes a paged view model through `diningPagedViewModelProvider`
                            // (case 30 constructs `PagedViewModel`) and its own `DiningMapper`.
                            // `DataRepository` in case 31 creates a separate mapper, so the two
                            // never share one.
                            29 -> return DiningViewModel(
                                (activityComponent as ViewModelComponentImpl).diningPagedViewModelProvider.get(),
                                singletonComponent.sectionsRepositoryProvider.get(),
                                DiningMapper()
                            )
                            // `PagedViewModel` here takes only the `DataRepository` that case 31
                            // builds.
                            30 -> return PagedViewModel((activityComponent as ViewModelComponentImpl).dataRepositoryProvider.get())
                            31 -> return DataRepository(
                                (activityComponent as ViewModelComponentImpl).diningApiProvider.get(),
                                DiningMapper()
                            )
                            // The dining API, like the calendar, athletics, ZenroRex, events and
                            // forms APIs, is created directly on the primary Retrofit.
                            32 -> {
                                val retrofit: Retrofit = singletonComponent.retrofitProvider.get()
                                val diningApi = retrofit.create(DiningApi::class.java)
                                Preconditions.checkNotNullFromProvides(diningApi)
                                return diningApi
                            }
                            // `FileHelper` is the alias of `mappers.DocumentMapper`.
                            // `DocumentDependencies` and the view model each receive a separate
                            // instance. `sectionItemBinding()` is a method on
                            // `ViewModelComponentImpl`, called once here.
                            33 -> return DocumentDetailsViewModel(
                                DocumentDependencies(
                                    (activityComponent as ViewModelComponentImpl).sectionItemBinding(),
                                    FileHelper()
                                ),
                                FileHelper(),
                                DispatcherProviderImpl()
                            )
                            // `DocumentPreviewViewModel` needs only `roomClasses` and never casts
                            // `activityComponent`.
                            34 -> return DocumentPreviewViewModel(singletonComponent.roomClassesProvider.get())
                            35 -> {
                                // `roomClasses` is read twice on this path. The second read goes
                                // through the `ViewModelComponentImpl`'s own `singletonComponent`
                                // property rather than this class's field.
                                val roomClasses = singletonComponent.roomClassesProvider.get()
                                val component = activityComponent as ViewModelComponentImpl
                                // `DocumentsDataSource` aliases `bo.GetDirectoryUseCase`. It and
                                // `SearchDirectoryUseCase` each get their own
                                // `sectionItemBinding()` result and `FileHelper`, and a third
                                // `FileHelper` goes to the view model.
                                // `sharedPreferencesManager.get()` runs three times; whether that
                                // yields one instance depends on the provider.
                                return DocumentsListViewModel(
                                    roomClasses,
                                    DocumentsDataSource(
                                        component.singletonComponent.roomClassesProvider.get(),
                                        component.sectionItemBinding(),
                                        FileHelper(),
                                        component.singletonComponent.sharedPreferencesManager.get()
                                    ),
                                    SearchDirectoryUseCase(
                                        component.sectionItemBinding(),
                                        FileHelper(),
                                        component.singletonComponent.sharedPreferencesManager.get()
                                    ),
                                    singletonComponent.sectionsRepositoryProvider.get(),
                                    FileHelper(),
                                    singletonComponent.roomsInfoRepositoryProvider.get(),
                                    singletonComponent.sharedPreferencesManager.get()
                                )
                            }
                            36 -> {
                                // The e-mail verification API gets its own Retrofit instance on the stored base URL.
                                val appComponent = (activityComponent as ViewModelComponentImpl).singletonComponent
                                // All three dependencies come from the `ViewModelComponentImpl`'s
                                // `singletonComponent`. The cast therefore runs first, and a wrong
                                // component type fails before any Retrofit setup.
                                val gsonConverterFactory = appComponent.gsonConverterFactoryProvider.get()
                                val okHttpClient = appComponent.okHttpClientProvider.get()
                                val sharedPreferencesManager = appComponent.sharedPreferencesManager.get()
                                val builder = Retrofit.Builder()
                                // The base URL is read from preferences each time this branch
                                // runs, so a changed stored URL applies to the next view model
                                // built. `baseUrl` throws `IllegalArgumentException` for a string
                                // that is not a valid HTTP or HTTPS URL, or whose non-empty path
                                // does not end in '/'.
                                builder.baseUrl(sharedPreferencesManager.getBaseUrl())
                                builder.addConverterFactory(gsonConverterFactory)
                                // A null client fails here with `NullPointerException` and the
                                // message "client == null", before `builder.client` is called.
                                Objects.requireNonNull(okHttpClient, "client == null")
                                builder.client(okHttpClient)
                                // `build()` would throw `IllegalStateException` without a base
                                // URL; the call above always sets one. This Retrofit is not kept,
                                // so every call creates a new Retrofit and API proxy.
                                val emailVerificationApi = builder.build().create(EmailVerificationApi::class.java)
                                Preconditions.checkNotNullFromProvides(emailVerificationApi)
                                // The repository is referenced by its fully qualified name in the
                                // `verification` package, and it wraps the API just created.
                                return ESignatureEmailValidationViewModel(verification.EmailVerificationRepository(emailVerificationApi))
                            }
                            // `formsV2ApiProvider.get()` runs twice, once for `FormsV2Repository`
                            // and once for `BrandRepository`; they share one API object only if
                            // that provider is scoped.
                            41 -> {
                                val sectionsRepository = singletonComponent.sectionsRepositoryProvider.get()
                                val component = activityComponent as ViewModelComponentImpl
                                // This view model gets a FormsV2Repository built just for it, as
                                // case 82 does. Cases 17, 66 and 95 obtain theirs through
                                // DaggerComponent.provideFormsV2Repository instead.
                                return FormV2DetailsViewModel(
                                    sectionsRepository,
                                    repositories.FormsV2Repository(
                                        component.singletonComponent.formsV2ApiProvider.get()
                                    ),
                                    mappers.FormQuestionMapper(),
                                    repositories.BrandRepository(component.singletonComponent.formsV2ApiProvider.get())
                                )
                            }
                            // `calendarRepositoryProvider` is the same provider
                            // `AthleticsViewModel` reads in case 1. The paged source holder and
                            // `EventsMapper` are specific to events.
                            37 -> {
                                val component = activityComponent as ViewModelComponentImpl
                                return EventsViewModel(
                                    component.calendarRepositoryProvider.get(),
                                    singletonComponent.sectionsRepositoryProvider.get(),
                                    component.pagedSourceHolderProvider.get(),
                                    EventsMapper()
                                )
                            }
                            // `PagedSourceHolder` aliases `source.EventsPagingSourceHolder`; it
                            // takes the `EventsFilter` value, a `CalendarRepository`, through
                            // `eventsFilterProvider`.
                            38 -> return PagedSourceHolder(
                                (activityComponent as ViewModelComponentImpl).eventsFilterProvider.get()
                            )
                            39 -> return EventsFilter(
                                (activityComponent as ViewModelComponentImpl).eventsApiProvider.get()
                            )
                            40 -> {
                                val retrofit: Retrofit = singletonComponent.retrofitProvider.get()
                                val eventsApi = retrofit.create(EventsApi::class.java)
                                Preconditions.checkNotNullFromProvides(eventsApi)
                                return eventsApi
                            }
                            // Draws its inputs from the singleton component plus a new
                            // `ResponseMapper`, so it never casts `activityComponent`.
                            42 -> return FormsV2ListViewModel(
                                singletonComponent.sectionsRepositoryProvider.get(),
                                singletonComponent.formsV2ListSourceProvider.get(),
                                ResponseMapper()
                            )
                            // Reads a `FormsRepository` through `formsRepositoryProvider`; case 44
                            // constructs that type.
                            43 -> return FormsViewModel(
                                (activityComponent as ViewModelComponentImpl).formsRepositoryProvider.get(),
                                singletonComponent.sectionsRepositoryProvider.get()
                            )
                            44 -> {
                                // The `UserRef` argument is constructed here from a constant, not
                                // looked up from any component.
                                val userRef = UserRef(0)
                                return FormsRepository(
                                    userRef,
                                    (activityComponent as ViewModelComponentImpl).formsApiProvider.get()
                                )
                            }
                            45 -> {
                                val retrofit: Retrofit = singletonComponent.retrofitProvider.get()
                                val formsApi = retrofit.create(FormsApi::class.java)
                                Preconditions.checkNotNullFromProvides(formsApi)
                                return formsApi
                            }
                            46 -> {
                                // The `Application` is derived from `appContextHolder` through
                                // `provideApplication`, as cases 58, 94 and 95 also do.
                                val application = ModuleProviders.provideApplication(singletonComponent.appContextHolder)
                                val component = activityComponent as ViewModelComponentImpl
                                return GradedAssessmentViewModel(
                                    application,
                                    component.assessmentRepositoryProvider.get(),
                                    component.gradedAssessmentUiMapperProvider.get()
                                )
                            }
                            // `assessmentRepositoryProvider` is read by both
                            // `GradedAssessmentViewModel` in case 46 and
                            // `SubmitAssessmentViewModel` in case 94.
                            47 -> return AssessmentRepository(
                                (activityComponent as ViewModelComponentImpl).assessmentApiProvider.get()
                            )
                            // The assessment API is built by its module on the secondary Retrofit.
                            48 -> return ModuleProviders.provideAssessmentApi(
                                (activityComponent as ViewModelComponentImpl).assessmentModule,
                                singletonComponent.secondaryRetrofitProvider.get()
                            )
                            // A new mapper on each call; case 46 reads it through
                            // `gradedAssessmentUiMapperProvider`.
                            49 -> return GradedAssessmentUiMapper()
                            // Takes the `CloudDataMapperSource` (case 51 builds that type) plus
                            // three singleton repositories.
                            50 -> return HomeViewModel(
                                (activityComponent as ViewModelComponentImpl).cloudDataMapperSourceProvider.get(),
                                singletonComponent.sectionsRepositoryProvider.get(),
                                singletonComponent.notificationsRepositoryProvider.get(),
                                singletonComponent.schoolAppRepositoryProvider.get()
                            )
                            53 -> return ImageEditorViewModel()
                            // This `LiveFeedMapper` is separate from the one created inside
                            // `LiveFeedRepository` in case 55.
                            54 -> return LiveFeedViewModel(
                                (activityComponent as ViewModelComponentImpl).liveFeedRepositoryProvider.get(),
                                singletonComponent.sectionsRepositoryProvider.get(),
                                LiveFeedMapper()
                            )
                            // `LiveFeedRepository` is the alias of
                            // `datasource.LiveFeedDataSourceFactory`, built from
                            // `liveFeedApiProvider` and its own mapper.
                            55 -> return LiveFeedRepository((activityComponent as ViewModelComponentImpl).liveFeedApiProvider.get(), LiveFeedMapper())
                            // Returns the provider's value unchanged; nothing is constructed here,
                            // so scoping is entirely up to that provider.
                            56 -> return (
                                (activityComponent as ViewModelComponentImpl).liveFeedDataSourceProvider.get()
                            )
                            57 -> return ModuleProviders.provideLiveFeedApi(
                                (activityComponent as ViewModelComponentImpl).liveFeedModule,
                                singletonComponent.retrofitProvider.get()
                            )
                            // Takes eight singleton-derived dependencies and a new
                            // `DispatcherProviderImpl`. It never reads `activityComponent`, so it
                            // works without the cast.
                            58 -> return LoginViewModel(
                                ModuleProviders.provideApplication(singletonComponent.appContextHolder),
                                singletonComponent.appScopeProvider.get(),
                                singletonComponent.analyticsApiProvider.get(),
                                singletonComponent.authRepositoryProvider.get(),
                                singletonComponent.roomClassesProvider.get(),
                                singletonComponent.roomsInfoRepositoryProvider.get(),
                                singletonComponent.flagManagerProvider.get(),
                                singletonComponent.appVersionProvider.get(),
                                DispatcherProviderImpl()
                            )
                            // Fifteen arguments, including two separate `RoomsSectionsMapper`
                            // instances in the seventh and eleventh positions. `GroupsMapper` is
                            // the alias of `NotificationMapper`. Only the preferences store comes
                            // from the activity component.
                            59 -> return MainActivityViewModel(
                                singletonComponent.authRepositoryProvider.get(),
                                singletonComponent.roomsInfoRepositoryProvider.get(),
                                singletonComponent.roomClassesProvider.get(),
                                singletonComponent.schoolAppRepositoryProvider.get(),
                                singletonComponent.sectionsRepositoryProvider.get(),
                                singletonComponent.sharedPreferencesManager.get(),
                                RoomsSectionsMapper(),
                                singletonComponent.notificationsRepositoryProvider.get(),
                                singletonComponent.appVersionProvider.get(),
                                singletonComponent.appNameProvider.get(),
                                RoomsSectionsMapper(),
                                GroupsMapper(),
                                (activityComponent as ViewModelComponentImpl).preferencesStoreProvider.get(),
                                singletonComponent.badgesNotifierProvider.get(),
                                singletonComponent.appScopeProvider.get()
                            )
                            60 -> {
                                val preferencesModule = (activityComponent as ViewModelComponentImpl).preferencesModule
                                // The context is null-checked before the module call, so a missing
                                // context fails with `NullPointerException` here rather than
                                // inside `providePreferencesStore`.
                                val context: Context = singletonComponent.appContextHolder.context
                                Preconditions.checkNotNullFromProvides(context)
                                return ModuleProviders.providePreferencesStore(preferencesModule, context)
                            }
                            61 -> {
                                val component = activityComponent as ViewModelComponentImpl
                                // `provideMessagesRepository` is called on
                                // `ViewModelComponentImpl` with the component as its argument, not
                                // through a provider. `AnalyticsEvent` wraps the analytics API
                                // read via the component's `singletonComponent`.
                                return MessagesListViewModel(
                                    ViewModelComponentImpl.provideMessagesRepository(component),
                                    ChatMappers(),
                                    singletonComponent.roomClassesProvider.get(),
                                    singletonComponent.flagManagerProvider.get(),
                                    AnalyticsEvent(component.singletonComponent.analyticsApiProvider.get()),
                                    singletonComponent.roomsInfoRepositoryProvider.get()
                                )
                            }
                            62 -> return MessagesNotificationsViewModel(singletonComponent.authRepositoryProvider.get())
                            // Same pattern as case 61, with `provideChatThreadRepository`
                            // supplying the thread repository.
                            63 -> return MessagesThreadAttachmentsViewModel(
                                ViewModelComponentImpl.provideChatThreadRepository(activityComponent as ViewModelComponentImpl)
                            )
                            // `ChatMappersKt` and `ChatMappers` are both aliases of
                            // `app.chat.ChatMappers`: case 61 uses one name and cases 64 to 66 the
                            // other, for the same class.
                            64 -> return MessagesThreadDetailsViewModel(
                                singletonComponent.messageThreadRepositoryProvider.get(),
                                ChatMappersKt()
                            )
                            65 -> return MessagesThreadMembersViewModel(
                                singletonComponent.roomsInfoRepositoryProvider.get(),
                                singletonComponent.messageThreadRepositoryProvider.get(),
                                ChatMappersKt()
                            )
                            // `messageThreadRepositoryProvider` is read twice, once for the view
                            // model and once for `MessageSender`, the alias of
                            // `send.FindChatThreadUseCase`. `AppFactory`, the alias of
                            // `DispatcherProviderImpl`, is also instantiated twice. The section
                            // binding, forms repository and prefs store come from
                            // `DaggerComponent` helpers that take the singleton component.
                            66 -> {
                                val roomsInfoRepository = singletonComponent.roomsInfoRepositoryProvider.get()
                                val messageThreadRepository = singletonComponent.messageThreadRepositoryProvider.get()
                                val roomClasses = singletonComponent.roomClassesProvider.get()
                                val component = activityComponent as ViewModelComponentImpl
                                return MessagesThreadViewModel(
                                    roomsInfoRepository,
                                    messageThreadRepository,
                                    roomClasses,
                                    component.attachmentRepositoryProvider.get(),
                                    ChatMappersKt(),
                                    AnswerMapper(),
                                    singletonComponent.flagManagerProvider.get(),
                                    AppFactory(),
                                    MessageSender(
                                        singletonComponent.messageThreadRepositoryProvider.get(),
                                        AppFactory()
                                    ),
                                    DaggerComponent.provideSectionItemBinding(singletonComponent),
                                    DaggerComponent.provideFormsV2Repository(singletonComponent),
                                    DaggerComponent.providePrefsLocalStore(singletonComponent),
                                    AnalyticsEvent(component.singletonComponent.analyticsApiProvider.get()),
                                    ClassesMapper()
                                )
                            }
                            // `NewsViewModel` takes the `recordSourceHolderProvider` value. Case
                            // 68 builds a `RecordSourceHolder` over the remote source from case
                            // 69, which uses the news service from case 70. The view model and the
                            // remote source each get their own `NewsArticleMapper`.
                            67 -> return NewsViewModel(
                                singletonComponent.sectionsRepositoryProvider.get(),
                                (activityComponent as ViewModelComponentImpl).recordSourceHolderProvider.get(),
                                NewsArticleMapper()
                            )
                            68 -> return RecordSourceHolder(
                                (activityComponent as ViewModelComponentImpl).newsArticlesRemoteSourceProvider.get()
                            )
                            69 -> return NewsArticlesRemoteSource(
                                (activityComponent as ViewModelComponentImpl).newsArticlesServiceProvider.get(),
                                NewsArticleMapper()
                            )
                            70 -> return ModuleProviders.provideNewsApi(
                                (activityComponent as ViewModelComponentImpl).newsModule,
                                singletonComponent.retrofitProvider.get()
                            )
                            // The settings-package `NotificationsViewModel`, named in full; all
                            // six of its inputs come from the singleton component or are new
                            // instances.
                            75 -> return com.branelor.media.settings.ui.NotificationsViewModel(
                                singletonComponent.notificationsRepositoryProvider.get(),
                                singletonComponent.schoolAppRepositoryProvider.get(),
                                singletonComponent.sectionsRepositoryProvider.get(),
                                GroupsMapper(),
                                singletonComponent.sharedPreferencesManager.get(),
                                singletonComponent.authRepositoryProvider.get()
                            )
                            // Consumes the API straight from `pagesApiProvider`, with no
                            // repository layer in between.
                            76 -> return PagesViewModel(
                                (activityComponent as ViewModelComponentImpl).pagesApiProvider.get(),
                                singletonComponent.sectionsRepositoryProvider.get()
                            )
                            // Returns `pagesApiProvider`'s value as is, as case 56 does for its
                            // provider.
                            77 -> return (activityComponent as ViewModelComponentImpl).pagesApiProvider.get()
                            // The pages API is built by its module on the primary Retrofit.
                            78 -> return ModuleProviders.providePagesApi(
                                (activityComponent as ViewModelComponentImpl).pagesModule,
                                singletonComponent.retrofitProvider.get()
                            )
                            // Reads only singleton providers plus a new `RoomsMenuMapper`, the
                            // same mapper type case 100 constructs.
                            79 -> return VelvoRioViewModel(
                                singletonComponent.roomsInfoRepositoryProvider.get(),
                                singletonComponent.roomClassesProvider.get(),
                                RoomsMenuMapper(),
                                singletonComponent.badgesNotifierProvider.get()
                            )
                            // The third argument comes from `schoolsTitleProviderProvider`; case
                            // 81 builds an object through `provideSchoolsTitleProvider`.
                            80 -> return QuateVelViewModel(
                                singletonComponent.sectionsRepositoryProvider.get(),
                                singletonComponent.sharedPreferencesManager.get(),
                                (activityComponent as ViewModelComponentImpl).schoolsTitleProviderProvider.get()
                            )
                            81 -> {
                                val authModule = (activityComponent as ViewModelComponentImpl).authModule
                                // Null-checks the context as case 60 does, before handing it to
                                // the auth module.
                                val context: Context = singletonComponent.appContextHolder.context
                                Preconditions.checkNotNullFromProvides(context)
                                return ModuleProviders.provideSchoolsTitleProvider(authModule, context)
                            }
                            82 -> {
                                val sectionsRepository = singletonComponent.sectionsRepositoryProvider.get()
                                // Reads `formsV2ListSource`, not the `formsV2ListSourceProvider`
                                // used in case 42, and casts it to `FormsV2ListRepository`, the
                                // alias of `app.forms.repository.FormsRepository`. Any other type
                                // throws `ClassCastException`.
                                return SectionsMenuViewModel(
                                    sectionsRepository,
                                    singletonComponent.formsV2ListSource.get() as FormsV2ListRepository,
                                    GroupsMapper(),
                                    singletonComponent.sharedPreferencesManager.get()
                                )
                            }
                            // Thirteen arguments, all from the singleton component or new
                            // instances, so `activityComponent` is not used.
                            // `FetchSupportedLanguagesUseCase` receives `appContextHolder.context`
                            // directly.
                            83 -> return SettingsViewModel(
                                singletonComponent.authRepositoryProvider.get(),
                                singletonComponent.notificationsRepositoryProvider.get(),
                                singletonComponent.schoolAppRepositoryProvider.get(),
                                singletonComponent.sectionsRepositoryProvider.get(),
                                singletonComponent.roomsInfoRepositoryProvider.get(),
                                singletonComponent.roomClassesProvider.get(),
                                GroupsMapper(),
                                FeedItemMapper(),
                                singletonComponent.sharedPreferencesManager.get(),
                                DispatcherProviderImpl(),
                                FetchSupportedLanguagesUseCase(singletonComponent.appContextHolder.context),
                                singletonComponent.apiInterceptorProvider.get(),
                                singletonComponent.loggerProvider.get()
                            )
                            // `SharedMenuViewModel` has no dependencies.
                            84 -> return SharedMenuViewModel()
                            // Staff loading is layered: `StaffSourceHolder` (case 86) wraps
                            // `StaffFilter` (case 87), the alias of
                            // `app.paging.staff.StaffRepository`, which wraps the `StaffApi` from
                            // case 88. The view model and the repository each get their own
                            // `StaffMemberMapper`.
                            85 -> return StaffViewModel(
                                singletonComponent.sectionsRepositoryProvider.get(),
                                (activityComponent as ViewModelComponentImpl).staffSourceHolderProvider.get(),
                                StaffMemberMapper()
                            )
                            86 -> return StaffSourceHolder(
                                (activityComponent as ViewModelComponentImpl).staffFilterProvider.get()
                            )
                            87 -> return StaffFilter(
                                (activityComponent as ViewModelComponentImpl).staffApiProvider.get(),
                                StaffMemberMapper()
                            )
                            88 -> return ModuleProviders.provideStaffApi(
                                (activityComponent as ViewModelComponentImpl).staffModule,
                                singletonComponent.retrofitProvider.get()
                            )
                            // `authRepository` is fetched once and passed both to the view model
                            // and to the `AppRepository` built inline, so both receive the object
                            // from that single `get()` call.
                            89 -> {
                                val authRepository = singletonComponent.authRepositoryProvider.get()
                                return StreamsViewModel(
                                    authRepository,
                                    (activityComponent as ViewModelComponentImpl).briveLioSourceFactoryProvider.get(),
                                    singletonComponent.roomClassesProvider.get(),
                                    singletonComponent.streamRepositoryProvider.get(),
                                    singletonComponent.badgesNotifierProvider.get(),
                                    AppRepository(singletonComponent.appContextHolder.context, singletonComponent.sharedPreferencesManager.get(), authRepository),
                                    DaggerComponent.provideStreamsAuthState(singletonComponent),
                                    singletonComponent.roomsInfoRepositoryProvider.get()
                                )
                            }
                            90 -> {
                                val streamRepository = singletonComponent.streamRepositoryProvider.get()
                                // `provideAttachmentMapper` is called with the component. The
                                // factory takes the mapper first and the stream repository second.
                                val attachmentMapper = ViewModelComponentImpl.provideAttachmentMapper(activityComponent as ViewModelComponentImpl)
                                return BriveLioSourceFactory(attachmentMapper, streamRepository)
                            }
                            // Cases 91 and 95 each construct `AttachmentMapper(ClassesMapper(),
                            // 2)` with the same arguments but separate instances.
                            91 -> return SubmissionHistoryViewModel(
                                (activityComponent as ViewModelComponentImpl).submissionRepositoryProvider.get(),
                                AttachmentMapper(ClassesMapper(), 2)
                            )
                            92 -> return SubmissionRepository(
                                (activityComponent as ViewModelComponentImpl).submissionApiProvider.get()
                            )
                            // The submission API is built by its module on the secondary Retrofit.
                            93 -> return ModuleProviders.provideSubmissionApi(
                                (activityComponent as ViewModelComponentImpl).submissionModule,
                                singletonComponent.secondaryRetrofitProvider.get()
                            )
                            94 -> {
                                // `SubmitAssessmentViewModel` shares
                                // `assessmentRepositoryProvider` with case 46.
                                val application = ModuleProviders.provideApplication(singletonComponent.appContextHolder)
                                return SubmitAssessmentViewModel(
                                    application,
                                    (activityComponent as ViewModelComponentImpl).assessmentRepositoryProvider.get()
                                )
                            }
                            95 -> {
                                // Eleven arguments. `messageThreadRepositoryProvider` is read
                                // three times and `roomClassesProvider` twice, so whether the view
                                // model, `CreateChatThreadUseCase` and `SectionItemBinding` share
                                // objects depends on those providers' scopes.
                                val application = ModuleProviders.provideApplication(singletonComponent.appContextHolder)
                                val authRepository = singletonComponent.authRepositoryProvider.get()
                                val component = activityComponent as ViewModelComponentImpl
                                return SubmitAssignmentViewModel(
                                    application,
                                    authRepository,
                                    component.submissionRepositoryProvider.get(),
                                    singletonComponent.roomClassesProvider.get(),
                                    singletonComponent.messageThreadRepositoryProvider.get(),
                                    CreateChatThreadUseCase(singletonComponent.messageThreadRepositoryProvider.get(), singletonComponent.roomClassesProvider.get()),
                                    SectionItemBinding(singletonComponent.messageThreadRepositoryProvider.get()),
                                    singletonComponent.roomsInfoRepositoryProvider.get(),
                                    AttachmentMapper(ClassesMapper(), 2),
                                    component.attachmentRepositoryProvider.get(),
                                    component.calendarDataSourceProvider.get()
                                )
                            }
                            // `CalendarDataSource` aliases `submissions.AssignmentRepository`, not
                            // the calendar package's `CalendarRepository`; it wraps the API from
                            // case 97.
                            96 -> return CalendarDataSource(
                                (activityComponent as ViewModelComponentImpl).calendarDataApiProvider.get()
                            )
                            // The calendar data API is built by its module on the secondary
                            // Retrofit.
                            97 -> return ModuleProviders.provideCalendarDataApi(
                                (activityComponent as ViewModelComponentImpl).calendarDataModule,
                                singletonComponent.secondaryRetrofitProvider.get()
                            )
                            // Both inputs come from the singleton component, so no cast is needed.
                            98 -> return TermsOfUseViewModel(
                                singletonComponent.authRepositoryProvider.get(),
                                singletonComponent.sharedPreferencesManager.get()
                            )
                            // Gets a new `GroupsMapper` together with the auth repository.
                            99 -> return TimezoneListViewModel(
                                singletonComponent.authRepositoryProvider.get(),
                                GroupsMapper()
                            )
                            else -> throw AssertionError(index)
                        }
                    }
                    1 -> {
                        // Block 1 holds a single binding: only index 100 is accepted here.
                        if (index == 100) {
                            val authRepository = singletonComponent.authRepositoryProvider.get()
                            val roomsInfoRepository = singletonComponent.roomsInfoRepositoryProvider.get()
                            val roomClasses = singletonComponent.roomClassesProvider.get()
                            // The local named `appFactory` holds a new `RoomsMenuMapper`, as case
                            // 79 also constructs.
                            val appFactory = RoomsMenuMapper()
                            val badgesNotifier = singletonComponent.badgesNotifierProvider.get()
                            return WardClassesViewModel(
                                authRepository,
                                roomsInfoRepository,
                                roomClasses,
                                appFactory,
                                badgesNotifier
                            )
                        }
                        // Any index from 101 to 199 ends here with an `AssertionError` carrying
                        // the index.
                        throw AssertionError(index)
                    }
                    else -> throw AssertionError(index)
                }
            }
        }
    }
}
