/*
 * Builds, for one view-model component, the providers that create view models and the
 * repositories, sources and APIs they need. The constructor stores the singleton component, the
 * retained component, the SavedStateHandle and the ViewModelLifecycle, then makes one
 * SwitchingProvider per dependency id and keeps it in a field. getHiltViewModelMap gives Hilt's
 * view-model factory a map from each view-model class name to a SwitchingProvider with that view
 * model's id. The dependency ids and the view-model ids together cover 0 to 100, each exactly
 * once. The static and instance helpers build chat and documents objects over bindings cached in
 * the singleton component.
 */
package app.di;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.internal.LazyClassKeyMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import modules.ModuleProviders;

import fenlalor.AssessmentRepository;
import app.attachments.repository.AttachmentApi;
import app.attachments.repository.AttachmentRepository;
import usecase.SendNoteAsMessageUseCase;
import usecase.FetchStudentOverviewUseCase;
import brivelio.BriveLioSourceFactory;
import app.calendar.CalendarApi;
import calendar.CalendarRepository;
import classinfoapi.ClassInfoApi;
import classinfodata.ClassInfoDataSource;
import classinforemote.ClassInfoRemoteSource;
import classinfo.ClassInfoRepository;
import usecase.FetchClassRewardsUseCase;
import app.cloud.mapping.CloudDataMapperSource;
import repository.DataRepository;
import dining.DiningApi;
import formsapi.FormsApi;
import forms.FormsRepository;
import gradedview.GradedAssessmentUiMapper;
import news.remote.NewsArticlesRemoteSource;
import usecase.FetchStudentNotesUseCase;
import app.assignments.AssignmentsDataSourceFactory;
import datasource.LiveFeedDataSourceFactory;
import livefeed.LiveFeedApi;
import submissions.SubmissionApi;
import submissions.AssignmentRepository;
import submissions.AssignmentApi;
import repo.DocumentsRepository;
import app.files.DocumentsAPI;
import app.files.FilesAPI;
import source.EventsPagingSourceHolder;
import notificationsdata.NotificationsMapper;
import app.paging2.PagedViewModel;
import app.pages.api.PagesApi;
import pbisapi.PbisApi;
import pbisdata.PbisRepository;
import app.paging.records.RecordSourceHolder;
import app.paging.staff.StaffRepository;
import staff.StaffApi;
import news.remote.NewsArticlesService;
import fenlalor.AssessmentApi;
import app.paging.staff.StaffSourceHolder;
import submissions.SubmissionRepository;
import zenrorex.ZenroRexApi;
import app.cloud.CloudDataSource;
import quatevel.SchoolsTitleProvider;
import app.context.AppContextHolder;

/**
 * View-model component (Hilt's ViewModelCImpl): built for each view model the Hilt factory creates.
 * Its providers build the view model named by a key and the repositories, sources and APIs it needs,
 * through {@link SwitchingProvider}; the singleton graph supplies the rest.
 */
public final class ViewModelComponentImpl
        implements ActivityComponent2,
            dagger.hilt.android.components.ViewModelComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint,
            GeneratedComponent {
    /**
     * Every SwitchingProvider here receives this same singleton. The helpers below read its cached
     * bindings, such as messageThreadRepository, documentsApi and filesApi.
     */
    public final DaggerComponent singletonComponent;
    /**
     * The retained component given by the caller, kept as a final field for this component's life.
     */
    public final ActivityComponent activityRetainedComponent;
    /**
     * The saved state handed in at construction; it is final, so it stays the same object for this
     * component.
     */
    public final SavedStateHandle savedStateHandle;
    /**
     * The view model's lifecycle, likewise fixed at construction.
     */
    public final ViewModelLifecycle viewModelLifecycle;
    public final ViewModelComponentImpl self = this;

    /**
     * Eleven module holders, each a new ModuleProviders made with the component, so anything they
     * keep lives and dies with this component. The index notes below name which ModuleProviders
     * method a given id goes through.
     */
    public final ModuleProviders assessmentModule = new ModuleProviders();
    public final ModuleProviders authModule = new ModuleProviders();
    public final ModuleProviders calendarDataModule = new ModuleProviders();
    public final ModuleProviders homeModule = new ModuleProviders();
    public final ModuleProviders liveFeedModule = new ModuleProviders();
    public final ModuleProviders newsModule = new ModuleProviders();
    public final ModuleProviders notificationsModule = new ModuleProviders();
    public final ModuleProviders pagesModule = new ModuleProviders();
    public final ModuleProviders preferencesModule = new ModuleProviders();
    public final ModuleProviders staffModule = new ModuleProviders();
    public final ModuleProviders submissionModule = new ModuleProviders();

    /**
     * Dependency providers: each is a SwitchingProvider with one fixed id, made once in the
     * constructor and final. Unlike the singleton graph's providers, none is wrapped in
     * DoubleCheck here.
     */
    public final Provider<CalendarRepository> calendarRepositoryProvider;
    public final Provider<CalendarApi> calendarApiProvider;
    /**
     * Raw-typed, like the athletics and zenroRex providers below, so callers cast what get()
     * returns.
     */
    public final Provider pagingViewModelProvider;
    public final Provider athleticsRepositoryProvider;
    public final Provider athleticsApiProvider;
    public final Provider<AttachmentRepository> attachmentRepositoryProvider;
    public final Provider<AttachmentApi> attachmentApiProvider;
    public final Provider<FetchClassRewardsUseCase> notesRepositoryProvider;
    public final Provider<PbisRepository> pbisRepositoryProvider;
    public final Provider<PbisApi> pbisApiProvider;
    public final Provider<FetchStudentNotesUseCase> classRewardsRepositoryProvider;
    public final Provider<FetchStudentOverviewUseCase> behaviorRepositoryProvider;
    public final Provider<SendNoteAsMessageUseCase> studentOverviewRepositoryProvider;
    public final Provider<ClassInfoRepository> classInfoRepositoryProvider;
    public final Provider<ClassInfoDataSource> classInfoDataSourceProvider;
    public final Provider<ClassInfoRemoteSource> classInfoRemoteSourceProvider;
    public final Provider<ClassInfoApi> classInfoApiProvider;
    public final Provider<AssignmentsDataSourceFactory> classworkRepositoryProvider;
    public final Provider zenroRexRepositoryProvider;
    public final Provider zenroRexMapperProvider;
    public final Provider<ZenroRexApi> zenroRexApiProvider;
    /**
     * Typed as PagedViewModel under dependency id 30. It is not one of the keys in
     * getHiltViewModelMap.
     */
    public final Provider<PagedViewModel> diningPagedViewModelProvider;
    public final Provider<DataRepository> dataRepositoryProvider;
    public final Provider<DiningApi> diningApiProvider;
    public final Provider<EventsPagingSourceHolder> pagedSourceHolderProvider;
    /**
     * Same CalendarRepository type as calendarRepositoryProvider, but with id 39 instead of 2, so
     * the two are separate providers.
     */
    public final Provider<CalendarRepository> eventsFilterProvider;
    public final Provider<CalendarApi> eventsApiProvider;
    public final Provider<FormsRepository> formsRepositoryProvider;
    public final Provider<FormsApi> formsApiProvider;
    public final Provider<AssessmentRepository> assessmentRepositoryProvider;
    /** index 48 (ModuleProviders.provideAssessmentApi). */
    public final Provider<AssessmentApi> assessmentApiProvider;
    public final Provider<GradedAssessmentUiMapper> gradedAssessmentUiMapperProvider;
    public final Provider<CloudDataMapperSource> cloudDataMapperSourceProvider;
    /** index 52 (ModuleProviders.provideHomeApi). */
    public final Provider<CloudDataSource> cloudDataSourceProvider;
    public final Provider<LiveFeedDataSourceFactory> liveFeedRepositoryProvider;
    /**
     * Id 56. The next field has the same LiveFeedApi type with id 57, and the two are separate
     * providers.
     */
    public final Provider<LiveFeedApi> liveFeedApiProvider;
    /** index 57 (ModuleProviders.provideLiveFeedApi). */
    public final Provider<LiveFeedApi> liveFeedDataSourceProvider;
    /** index 60 (ModuleProviders.providePreferencesStore). */
    public final Provider<AppContextHolder> preferencesStoreProvider;
    public final Provider<RecordSourceHolder> recordSourceHolderProvider;
    public final Provider<NewsArticlesRemoteSource> newsArticlesRemoteSourceProvider;
    /** index 70 (ModuleProviders.provideNewsApi). */
    public final Provider<NewsArticlesService> newsArticlesServiceProvider;
    public final Provider<datasource.NotificationsDataSourceFactory> notificationsDataSourceFactoryProvider;
    public final Provider<NotificationsMapper> notificationsMapperProvider;
    /** index 74 (ModuleProviders.provideNotificationsApi). */
    public final Provider<app.notifications.api.NotificationsAPI> notificationsApiProvider;
    /**
     * Id 77, separate from pagesApiProvider's id 78, though both declare PagesApi.
     */
    public final Provider<PagesApi> pagesDataSourceProvider;
    /** index 78 (ModuleProviders.providePagesApi). */
    public final Provider<PagesApi> pagesApiProvider;
    /** index 81 (ModuleProviders.provideSchoolsTitleProvider). */
    public final Provider<SchoolsTitleProvider> schoolsTitleProviderProvider;
    public final Provider<StaffSourceHolder> staffSourceHolderProvider;
    public final Provider<StaffRepository> staffFilterProvider;
    /** index 88 (ModuleProviders.provideStaffApi). */
    public final Provider<StaffApi> staffApiProvider;
    public final Provider<BriveLioSourceFactory> briveLioSourceFactoryProvider;
    public final Provider<SubmissionRepository> submissionRepositoryProvider;
    /** index 93 (ModuleProviders.provideSubmissionApi). */
    public final Provider<SubmissionApi> submissionApiProvider;
    public final Provider<AssignmentRepository> calendarDataSourceProvider;
    /** index 97 (ModuleProviders.provideCalendarDataApi). */
    public final Provider<AssignmentApi> calendarDataApiProvider;

    /**
     * The caller passes all four inputs, and none of them is null-checked here.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ViewModelComponentImpl(DaggerComponent singletonComponent, ActivityComponent activityRetainedComponent,
            SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
        // The four inputs are set before any provider is made, so each SwitchingProvider given
        // this finds them already assigned.
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.savedStateHandle = savedStateHandle;
        this.viewModelLifecycle = viewModelLifecycle;
        // Each provider gets the singleton, this component and its id, and the trailing 1 is the
        // same for every provider in this class. Ids skip values such as 0, 1, 7 and 8 because
        // those belong to view models in getHiltViewModelMap.
        this.calendarRepositoryProvider = (Provider) new SwitchingProvider(singletonComponent, this, 2, 1);
        this.calendarApiProvider = (Provider) new SwitchingProvider(singletonComponent, this, 3, 1);
        this.pagingViewModelProvider = (Provider) new SwitchingProvider(singletonComponent, this, 4, 1);
        this.athleticsRepositoryProvider = (Provider) new SwitchingProvider(singletonComponent, this, 5, 1);
        this.athleticsApiProvider = (Provider) new SwitchingProvider(singletonComponent, this, 6, 1);
        this.attachmentRepositoryProvider = (Provider) new SwitchingProvider(singletonComponent, this, 9, 1);
        this.attachmentApiProvider = (Provider) new SwitchingProvider(singletonComponent, this, 10, 1);
        this.notesRepositoryProvider = (Provider) new SwitchingProvider(singletonComponent, this, 12, 1);
        this.pbisRepositoryProvider = (Provider) new SwitchingProvider(singletonComponent, this, 13, 1);
        this.pbisApiProvider = (Provider) new SwitchingProvider(singletonComponent, this, 14, 1);
        this.classRewardsRepositoryProvider = (Provider) new SwitchingProvider(singletonComponent, this, 15, 1);
        this.behaviorRepositoryProvider = (Provider) new SwitchingProvider(singletonComponent, this, 16, 1);
        this.studentOverviewRepositoryProvider = (Provider) new SwitchingProvider(singletonComponent, this, 17, 1);
        this.classInfoRepositoryProvider = (Provider) new SwitchingProvider(singletonComponent, this, 19, 1);
        this.classInfoDataSourceProvider = (Provider) new SwitchingProvider(singletonComponent, this, 20, 1);
        this.classInfoRemoteSourceProvider = (Provider) new SwitchingProvider(singletonComponent, this, 21, 1);
        this.classInfoApiProvider = (Provider) new SwitchingProvider(singletonComponent, this, 22, 1);
        this.classworkRepositoryProvider = (Provider) new SwitchingProvider(singletonComponent, this, 24, 1);
        this.zenroRexRepositoryProvider = (Provider) new SwitchingProvider(singletonComponent, this, 26, 1);
        this.zenroRexMapperProvider = (Provider) new SwitchingProvider(singletonComponent, this, 27, 1);
        this.zenroRexApiProvider = (Provider) new SwitchingProvider(singletonComponent, this, 28, 1);
        this.diningPagedViewModelProvider = (Provider) new SwitchingProvider(singletonComponent, this, 30, 1);
        this.dataRepositoryProvider = (Provider) new SwitchingProvider(singletonComponent, this, 31, 1);
        this.diningApiProvider = (Provider) new SwitchingProvider(singletonComponent, this, 32, 1);
        this.pagedSourceHolderProvider = (Provider) new SwitchingProvider(singletonComponent, this, 38, 1);
        this.eventsFilterProvider = (Provider) new SwitchingProvider(singletonComponent, this, 39, 1);
        this.eventsApiProvider = (Provider) new SwitchingProvider(singletonComponent, this, 40, 1);
        this.formsRepositoryProvider = (Provider) new SwitchingProvider(singletonComponent, this, 44, 1);
        this.formsApiProvider = (Provider) new SwitchingProvider(singletonComponent, this, 45, 1);
        this.assessmentRepositoryProvider = (Provider) new SwitchingProvider(singletonComponent, this, 47, 1);
        this.assessmentApiProvider = (Provider) new SwitchingProvider(singletonComponent, this, 48, 1);
        this.gradedAssessmentUiMapperProvider = (Provider) new SwitchingProvider(singletonComponent, this, 49, 1);
        this.cloudDataMapperSourceProvider = (Provider) new SwitchingProvider(singletonComponent, this, 51, 1);
        this.cloudDataSourceProvider = (Provider) new SwitchingProvider(singletonComponent, this, 52, 1);
        this.liveFeedRepositoryProvider = (Provider) new SwitchingProvider(singletonComponent, this, 55, 1);
        this.liveFeedApiProvider = (Provider) new SwitchingProvider(singletonComponent, this, 56, 1);
        this.liveFeedDataSourceProvider = (Provider) new SwitchingProvider(singletonComponent, this, 57, 1);
        this.preferencesStoreProvider = (Provider) new SwitchingProvider(singletonComponent, this, 60, 1);
        this.recordSourceHolderProvider = (Provider) new SwitchingProvider(singletonComponent, this, 68, 1);
        this.newsArticlesRemoteSourceProvider = (Provider) new SwitchingProvider(singletonComponent, this, 69, 1);
        this.newsArticlesServiceProvider = (Provider) new SwitchingProvider(singletonComponent, this, 70, 1);
        this.notificationsDataSourceFactoryProvider = (Provider) new SwitchingProvider(singletonComponent, this, 72, 1);
        this.notificationsMapperProvider = (Provider) new SwitchingProvider(singletonComponent, this, 73, 1);
        this.notificationsApiProvider = (Provider) new SwitchingProvider(singletonComponent, this, 74, 1);
        this.pagesDataSourceProvider = (Provider) new SwitchingProvider(singletonComponent, this, 77, 1);
        this.pagesApiProvider = (Provider) new SwitchingProvider(singletonComponent, this, 78, 1);
        this.schoolsTitleProviderProvider = (Provider) new SwitchingProvider(singletonComponent, this, 81, 1);
        this.staffSourceHolderProvider = (Provider) new SwitchingProvider(singletonComponent, this, 86, 1);
        this.staffFilterProvider = (Provider) new SwitchingProvider(singletonComponent, this, 87, 1);
        this.staffApiProvider = (Provider) new SwitchingProvider(singletonComponent, this, 88, 1);
        this.briveLioSourceFactoryProvider = (Provider) new SwitchingProvider(singletonComponent, this, 90, 1);
        this.submissionRepositoryProvider = (Provider) new SwitchingProvider(singletonComponent, this, 92, 1);
        this.submissionApiProvider = (Provider) new SwitchingProvider(singletonComponent, this, 93, 1);
        this.calendarDataSourceProvider = (Provider) new SwitchingProvider(singletonComponent, this, 96, 1);
        this.calendarDataApiProvider = (Provider) new SwitchingProvider(singletonComponent, this, 97, 1);
    }

    /**
     * Rebuilt on each call: a new map and a new SwitchingProvider per view model, with no caching
     * here.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        // 46 entries go in. An initial capacity of 92 becomes a 128-bucket table with a resize
        // threshold of 96, so filling the map never rehashes.
        Map<String, Provider<ViewModel>> map = new HashMap<>(92);
        // Keys are full class names, so each view model is matched by name; id 0 is the first of
        // the 46 view-model ids.
        map.put("com.branelor.media.settings.ui.AnnouncementsNotificationsViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 0, 1));
        map.put("com.branelor.media.athletics.ui.AthleticsViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 1, 1));
        map.put("com.branelor.attachments.AttachmentViewViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 7, 1));
        map.put("com.branelor.attachments.AttachmentsDialogViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 8, 1));
        map.put("com.branelor.pbis.behavior.BehaviorViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 11, 1));
        map.put("com.branelor.rooms.classinfo.ui.ClassInfoViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 18, 1));
        map.put("com.branelor.classwork.ui.ClassworkListViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 23, 1));
        map.put("com.branelor.app.home.combined.ui.CombinedFeedViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 25, 1));
        map.put("com.branelor.media.dining.ui.DiningViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 29, 1));
        map.put("com.branelor.materials.documents.ui.DocumentDetailsViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 33, 1));
        map.put("com.branelor.materials.documents.ui.DocumentPreviewViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 34, 1));
        map.put("com.branelor.materials.documents.ui.DocumentsListViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 35, 1));
        map.put("com.branelor.media.formsv2.details.ESignatureEmailValidationViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 36, 1));
        map.put("com.branelor.media.events.ui.EventsViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 37, 1));
        map.put("com.branelor.media.formsv2.details.FormV2DetailsViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 41, 1));
        map.put("com.branelor.media.formsv2.ui.FormsV2ListViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 42, 1));
        map.put("com.branelor.media.forms.ui.FormsViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 43, 1));
        map.put("com.branelor.rooms.assessments.gradedview.GradedAssessmentViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 46, 1));
        map.put("com.branelor.app.home.ui.HomeViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 50, 1));
        map.put("com.branelor.imageeditor.ImageEditorViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 53, 1));
        map.put("com.branelor.app.livefeed.ui.LiveFeedViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 54, 1));
        map.put("com.branelor.auth.login.ui.LoginViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 58, 1));
        map.put("com.branelor.app.main.activity.MainActivityViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 59, 1));
        map.put("com.branelor.chat.ui.MessagesListViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 61, 1));
        map.put("com.branelor.media.settings.ui.MessagesNotificationsViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 62, 1));
        map.put("com.branelor.chat.ui.attachments.MessagesThreadAttachmentsViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 63, 1));
        map.put("com.branelor.chat.ui.MessagesThreadDetailsViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 64, 1));
        map.put("com.branelor.chat.ui.MessagesThreadMembersViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 65, 1));
        map.put("com.branelor.chat.ui.MessagesThreadViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 66, 1));
        map.put("com.branelor.media.news.ui.NewsViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 67, 1));
        map.put("com.branelor.media.notifications.ui.NotificationsViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 71, 1));
        // Two view models share the simple name NotificationsViewModel (ids 71 and 75); their
        // package-qualified keys keep them apart.
        map.put("com.branelor.media.settings.ui.NotificationsViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 75, 1));
        map.put("com.branelor.media.pages.ui.PagesViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 76, 1));
        map.put("com.branelor.classsectionmenu.VelvoRioViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 79, 1));
        map.put("com.branelor.app.main.menu.schools.QuateVelViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 80, 1));
        map.put("com.branelor.app.main.menu.sections.SectionsMenuViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 82, 1));
        map.put("com.branelor.media.settings.ui.SettingsViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 83, 1));
        map.put("com.branelor.core.ui.SharedMenuViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 84, 1));
        map.put("com.branelor.media.staff.ui.StaffViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 85, 1));
        map.put("com.branelor.rooms.streams.ui.StreamsViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 89, 1));
        map.put("com.branelor.submit.assignment.SubmissionHistoryViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 91, 1));
        map.put("com.branelor.rooms.assessments.submitview.SubmitAssessmentViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 94, 1));
        map.put("com.branelor.submit.assignment.SubmitAssignmentViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 95, 1));
        map.put("com.branelor.auth.login.ui.TermsOfUseViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 98, 1));
        map.put("com.branelor.media.settings.ui.TimezoneListViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 99, 1));
        // Id 100 is the highest id. Together with the dependency fields, the ids run from 0 to 100
        // with none repeated.
        map.put("com.branelor.classes.menu.WardClassesViewModel", (Provider) new SwitchingProvider(singletonComponent, this, 100, 1));
        // LazyClassKeyMap exposes the string-keyed map as a Class-keyed one, looking keys up by
        // class name, so the view-model classes need not be loaded when the map is built.
        return LazyClassKeyMap.of(map);
    }

    /** The chat repository of the messages list (the singleton one). */
    public static app.chat.MessagesThreadRepository provideMessagesRepository(ViewModelComponentImpl component) {
        // Returns the singleton's DoubleCheck-cached repository, so every view model sees the same
        // instance. The cast fails only if that binding yields another type.
        return (app.chat.MessagesThreadRepository) component.singletonComponent.messageThreadRepository.get();
    }

    /** The attachment mapper of the class stream's source factory (a new one for each). */
    public static app.ui.functions.AttachmentMapper provideAttachmentMapper(ViewModelComponentImpl component) {
        // Builds a new mapper and a new ClassesMapper on every call, so nothing is shared between
        // callers; the second argument is the fixed 2 passed here.
        return new app.ui.functions.AttachmentMapper(new app.mapping.ClassesMapper(), 2);
    }

    /** The pages of a thread's files (a new factory for each all-attachments screen). */
    public static datasource.ChatThreadRepository provideChatThreadRepository(ViewModelComponentImpl component) {
        // A new wrapper per call, but it wraps the shared singleton repository from
        // provideMessagesRepository, so any state kept in that repository is common to all
        // callers.
        return new datasource.ChatThreadRepository(provideMessagesRepository(component));
    }

    /** The documents repository the documents view models read (a new one for each). */
    public DocumentsRepository sectionItemBinding() {
        // A new DocumentsRepository per call. The two APIs inside are the singleton's cached
        // instances, passed documents API first and files API second, in the order the constructor
        // takes them.
        return new DocumentsRepository((DocumentsAPI) singletonComponent.documentsApi.get(),
                (FilesAPI) singletonComponent.filesApi.get());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // Empty, so the factory finds no assisted entry for any view-model class.
        return Collections.emptyMap();
    }
}
