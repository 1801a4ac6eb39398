package app.di;

import activities.LauncherActivityInjector;

import app.main.tasks.TasksActivityInjector;

import caching.CachedProviders;

import com.google.android.gms.internal.measurement.l3_2;

import component.ComponentMarker;

import factories.ActivityFactoryEntryPoint;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lists.ListBuilder;

import provision.ValueProvider;

import viewmodel.ViewModelComponentBuilder;

/**
 * Per-retained-activity component that hands out view models and combines the singleton graph with
 * the retained component.
 */
public final class ViewModelComponent
        implements TasksActivityInjector,
            LauncherActivityInjector,
            ActivityFactoryEntryPoint,
            dagger.hilt.android.internal.managers.h_2,
            ComponentMarker {
    public final DaggerComponent singletonComponent;
    public final ActivityComponent activityRetainedManager;
    /**
     * Lets the provider built in initialize() refer back to this component.
     */
    public final ViewModelComponent self = this;
    public ValueProvider viewModelFactoriesProvider;

    public ViewModelComponent(DaggerComponent singletonComponent, ActivityComponent activityRetainedManager) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedManager = activityRetainedManager;
        // Must run after both fields are assigned, because the provider captures
        // singletonComponent and self.
        initialize();
    }

    private void initialize() {
        // The switching provider receives both components and is wrapped through
        // CachedProviders.of.
        this.viewModelFactoriesProvider = CachedProviders.of(new app.di.SwitchingProvider(singletonComponent, self, 0, 0));
    }

    // Pairs the keys of the injectable view models with a builder for their component.
    public final l3_2 getHiltViewModelKeys() {
        // Keys are fully qualified view model class names, and a class left off this list is
        // absent from the returned key set.
        ListBuilder builder = new ListBuilder();
        builder.add("com.branelor.media.settings.ui.AnnouncementsNotificationsViewModel");
        builder.add("com.branelor.media.athletics.ui.AthleticsViewModel");
        builder.add("com.branelor.attachments.AttachmentViewViewModel");
        builder.add("com.branelor.attachments.AttachmentsDialogViewModel");
        builder.add("com.branelor.pbis.behavior.BehaviorViewModel");
        builder.add("com.branelor.rooms.classinfo.ui.ClassInfoViewModel");
        builder.add("com.branelor.classwork.ui.ClassworkListViewModel");
        builder.add("com.branelor.app.home.combined.ui.CombinedFeedViewModel");
        builder.add("com.branelor.media.dining.ui.DiningViewModel");
        builder.add("com.branelor.materials.documents.ui.DocumentDetailsViewModel");
        builder.add("com.branelor.materials.documents.ui.DocumentPreviewViewModel");
        builder.add("com.branelor.materials.documents.ui.DocumentsListViewModel");
        builder.add("com.branelor.media.formsv2.details.ESignatureEmailValidationViewModel");
        builder.add("com.branelor.media.events.ui.EventsViewModel");
        builder.add("com.branelor.media.formsv2.details.FormV2DetailsViewModel");
        builder.add("com.branelor.media.formsv2.ui.FormsV2ListViewModel");
        builder.add("com.branelor.media.forms.ui.FormsViewModel");
        builder.add("com.branelor.rooms.assessments.gradedview.GradedAssessmentViewModel");
        builder.add("com.branelor.app.home.ui.HomeViewModel");
        builder.add("com.branelor.imageeditor.ImageEditorViewModel");
        builder.add("com.branelor.app.livefeed.ui.LiveFeedViewModel");
        builder.add("com.branelor.auth.login.ui.LoginViewModel");
        builder.add("com.branelor.app.main.activity.MainActivityViewModel");
        builder.add("com.branelor.chat.ui.MessagesListViewModel");
        builder.add("com.branelor.media.settings.ui.MessagesNotificationsViewModel");
        builder.add("com.branelor.chat.ui.attachments.MessagesThreadAttachmentsViewModel");
        builder.add("com.branelor.chat.ui.MessagesThreadDetailsViewModel");
        builder.add("com.branelor.chat.ui.MessagesThreadMembersViewModel");
        builder.add("com.branelor.chat.ui.MessagesThreadViewModel");
        builder.add("com.branelor.media.news.ui.NewsViewModel");
        builder.add("com.branelor.media.notifications.ui.NotificationsViewModel");
        builder.add("com.branelor.media.settings.ui.NotificationsViewModel");
        builder.add("com.branelor.media.pages.ui.PagesViewModel");
        builder.add("com.branelor.classsectionmenu.VelvoRioViewModel");
        builder.add("com.branelor.app.main.menu.schools.QuateVelViewModel");
        builder.add("com.branelor.app.main.menu.sections.SectionsMenuViewModel");
        builder.add("com.branelor.media.settings.ui.SettingsViewModel");
        builder.add("com.branelor.core.ui.SharedMenuViewModel");
        builder.add("com.branelor.media.staff.ui.StaffViewModel");
        builder.add("com.branelor.rooms.streams.ui.StreamsViewModel");
        builder.add("com.branelor.submit.assignment.SubmissionHistoryViewModel");
        builder.add("com.branelor.rooms.assessments.submitview.SubmitAssessmentViewModel");
        builder.add("com.branelor.submit.assignment.SubmitAssignmentViewModel");
        builder.add("com.branelor.auth.login.ui.TermsOfUseViewModel");
        builder.add("com.branelor.media.settings.ui.TimezoneListViewModel");
        builder.add("com.branelor.classes.menu.WardClassesViewModel");
        // Holds 46 names; the two NotificationsViewModel entries differ by package, so the set
        // also has 46.
        List items = builder.items;
        // Chooses the smallest immutable form: empty, singleton, or an unmodifiable copy, with the
        // HashSet dropping duplicate names.
        Set keys = items.isEmpty() ? Collections.emptySet()
                : items.size() == 1 ? Collections.singleton(items.get(0)) : Collections.unmodifiableSet(new HashSet<>(items));
        // The builder is bound to the same two components this component holds.
        ViewModelComponentBuilder componentBuilder = new ViewModelComponentBuilder(singletonComponent, activityRetainedManager);
        // Bundles the key set with the component builder.
        return new l3_2(25, keys, componentBuilder);
    }
}
