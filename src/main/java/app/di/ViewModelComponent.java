/*
 * Acts as the per-activity component: ActivityComponent's builder creates one for each activity,
 * giving it the singleton component and the retained component. It injects activity fields from
 * singleton providers, supplies the Hilt view-model factory factory built from a fixed set of
 * view-model class names, and builds fragment components that point back to it. Fragment
 * components forward their view-model factory requests here, so an activity and its fragments use
 * the same keys and the same ViewModelComponentBuilder inputs.
 */
package app.di;

import activities.LauncherActivityInjector;

import app.main.tasks.TasksActivityInjector;

import android.app.Activity;

import com.branelor.app.main.activity.MainActivity;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import androidx.fragment.app.Fragment;

import app.manager.ManagerFunctions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import viewmodel.ViewModelComponentBuilder;

public final class ViewModelComponent
        implements TasksActivityInjector,
            LauncherActivityInjector,
            DefaultViewModelFactories.ActivityEntryPoint,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            ActivityComponent2,
            dagger.hilt.android.components.ActivityComponent,
            GeneratedComponent {
    public final DaggerComponent singletonComponent;
    /**
     * The retained component this activity component came from; it is handed, with the singleton
     * component, to each ViewModelComponentBuilder.
     */
    public final ActivityComponent activityRetainedManager;
    /**
     * The activity this component was built for, supplied through the builder's activity(...)
     * call, which rejects null.
     */
    public final Activity activity;
    /**
     * Lets the anonymous fragment builder pass this outer instance to each ApplicationComponent.
     */
    public final ViewModelComponent self = this;
    public Provider viewModelFactoriesProvider;

    public ViewModelComponent(DaggerComponent singletonComponent, ActivityComponent activityRetainedManager, Activity activity) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedManager = activityRetainedManager;
        this.activity = activity;
        initialize();
    }

    private void initialize() {
        // DoubleCheck caches the first object the SwitchingProvider returns, so every get on this
        // provider within one activity component yields the same instance.
        this.viewModelFactoriesProvider = DoubleCheck.provider(new app.di.SwitchingProvider(singletonComponent, self, 0, 0));
    }

    // Pairs the keys of the injectable view models with a builder for their component.
    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // The expected size of 46 equals the number of add calls below, so the builder's backing
        // list never has to grow.
        SetBuilder<String> builder = SetBuilder.newSetBuilder(46);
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
        // Chooses the smallest immutable form: empty, singleton, or an unmodifiable copy, with the
        // HashSet dropping duplicate names.
        Set<String> keys = builder.build();
        // Capacity 46 × 2 = 92 with the default 0.75 load factor allows 69 entries before a
        // resize, so the 46 keys fit without rehashing.
        Map<String, Boolean> keyMap = new HashMap<>(keys.size() * 2);
        for (String key : keys) {
            // Only presence matters: every key maps to TRUE, marking that class name as one this
            // component can build.
            keyMap.put(key, Boolean.TRUE);
        }
        // A new builder on every call, carrying the singleton and retained components; the factory
        // uses it to create a view-model component when a keyed view model is requested.
        ViewModelComponentBuilder componentBuilder = new ViewModelComponentBuilder(singletonComponent, activityRetainedManager);
        // LazyClassKeyMap.of wraps the name-keyed map so it can be looked up by class; a view
        // model not in the map is left to the activity's default factory.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(LazyClassKeyMap.of(keyMap), componentBuilder);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
        // Both fields come from singleton-component providers, not from anything held by this
        // activity component.
        mainActivity.badgesNotifier = singletonComponent.badgesNotifierProvider.get();
        mainActivity.managerFunctions = (ManagerFunctions) singletonComponent.managerFunctionsProvider.get();
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentComponentBuilder() {
            private Fragment fragment;

            @Override
            public FragmentComponentBuilder fragment(Fragment fragment) {
                // A null fragment fails here immediately.
                this.fragment = Preconditions.checkNotNull(fragment);
                return this;
            }

            @Override
            public dagger.hilt.android.components.FragmentComponent build() {
                // Throws if fragment(...) was not called; each build returns a new
                // ApplicationComponent that holds the singleton component and this activity
                // component, not the fragment.
                Preconditions.checkBuilderRequirement(fragment, Fragment.class);
                return new ApplicationComponent(singletonComponent, self);
            }
        };
    }
}
