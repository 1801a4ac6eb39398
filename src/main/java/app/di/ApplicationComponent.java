/*
 * Serves as the per-fragment component: ViewModelComponent's fragment builder creates a new one on
 * each build, passing the singleton component and the owning ViewModelComponent. It fills injected
 * fields from singleton-level providers, as injectStaffDetailBottomSheet does for the staff detail
 * sheet. View-model factory lookups are not resolved here but forwarded to the owning activity
 * component, so a fragment and its activity see one set of view-model keys.
 */
package app.di;

import app.behavior.ui.BehaviorFilterFragmentInjector;
import app.behavior.ui.BehaviorSummaryFragmentInjector;

import attachments2.AttachmentListFragmentInjector;
import attachments2.AttachmentPreviewFragmentInjector;

import velvorio.VelvoRioFragmentInjector;

import app.settings.callbacks.TimezoneListFragmentInjector;
import app.settings.callbacks.AnnouncementsNotificationsFragmentInjector;

import app.auth.countrycode.CountryCodeFragmentInjector;
import app.auth.countrycode.LoginFragmentInjector;

import notifications.NotificationsFragmentInjector;

import app.chat.ThreadSource;
import app.chat.ThreadMembersFragmentInjector;
import app.chat.MessagesThreadFragmentInjector;
import app.chat.ThreadDetailsFragmentInjector;
import app.chat.AuthTokenInterceptor;

import documents.navigation.DocumentNavigationFragmentInjector;
import documents.navigation.DocumentFolderFragmentInjector;

/**
 * Implementing every injector interface in one class lets the same instance be cast to whichever
 * injector a fragment or sheet asks for; the shown members draw only on the two held components.
 */
public final class ApplicationComponent
        implements athletics.AthleticsFragmentInjector,
            classwork.ClassworkFragmentInjector,
            dashboard.DashboardFragmentInjector,
            classinfo.ClassInfoFragmentInjector,
            app.menu.sections.SectionsMenuFragmentInjector,
            attachments2.AttachmentsDialogFragmentInjector,
            attachments2.AttachmentViewFragmentInjector,
            AttachmentListFragmentInjector,
            AttachmentPreviewFragmentInjector,
            CountryCodeFragmentInjector,
            LoginFragmentInjector,
            app.auth.countrycode.TermsOfUseFragmentInjector,
            app.chat.MessagesListFragmentInjector,
            AuthTokenInterceptor,
            MessagesThreadFragmentInjector,
            ThreadDetailsFragmentInjector,
            ThreadSource,
            ThreadMembersFragmentInjector,
            injection.ReportMessageFragmentComponent,
            dining.DiningFragmentInjector,
            documents.DocumentDetailsFragmentInjector,
            documents.DocumentsListFragmentInjector,
            app.wards.ui.WardClassesFragmentInjector,
            VelvoRioFragmentInjector,
            events.EventsFragmentInjector,
            documents.navigation.DocumentPreviewFragmentInjector,
            documents.navigation.DocumentViewerFragmentInjector,
            DocumentFolderFragmentInjector,
            DocumentNavigationFragmentInjector,
            feed.CombinedFeedFragmentInjector,
            gradedview.GradedAssessmentFragmentInjector,
            home.HomeFragmentInjector,
            forms.FormsFragmentComponent,
            app.forms.questions.ESignatureEmailValidationFragmentComponent,
            app.forms.questions.FormV2DetailsFragmentComponent,
            formslist.FormsV2ListFragmentInjector,
            imageeditor.ImageEditorFragmentInjector,
            livefeed.LiveFeedFragmentInjector,
            news.NewsFragmentInjector,
            app.settings.callbacks.SettingsFragmentInjector,
            app.settings.callbacks.NotificationsSettingsFragmentInjector,
            app.settings.callbacks.MessagesNotificationsFragmentInjector,
            AnnouncementsNotificationsFragmentInjector,
            TimezoneListFragmentInjector,
            NotificationsFragmentInjector,
            pages.PagesFragmentInjector,
            app.behavior.ui.BehaviorDetailsFragmentInjector,
            app.behavior.ui.BehaviorListFragmentInjector,
            BehaviorFilterFragmentInjector,
            BehaviorSummaryFragmentInjector,
            staff.StaffFragmentInjector,
            staff.StaffDetailBottomSheetInjector,
            streams.StreamsFragmentInjector,
            submission.SubmissionHistoryFragmentInjector,
            assessments.SubmitAssessmentFragmentInjector,
            assignment.SubmitAssignmentFragmentInjector,
            assignment.AssignmentDetailsFragmentInjector,
            assignment.AssignmentAttachmentsFragmentInjector,
            assignment.AssignmentCommentsFragmentInjector,
            schoolsmenuinject.QuateVelBottomSheetDialogComponent,
            attachmentinjection.MessagesThreadAttachmentsFragmentComponent,
            dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
            dagger.hilt.android.components.FragmentComponent,
            dagger.hilt.internal.GeneratedComponent {
    // Source of application-wide providers such as sharedPreferencesManager; it is the same object
    // that ActivityComponent and ViewModelComponent hold.
    public final DaggerComponent singletonComponent;
    // The activity-level component this fragment component was built from;
    // getHiltInternalFactoryFactory forwards to it.
    public final ViewModelComponent activityRetainedComponent;

    public ApplicationComponent(DaggerComponent singletonComponent, ViewModelComponent activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public void injectStaffDetailBottomSheet(com.branelor.media.staff.ui.details.StaffDetailBottomSheet sheet) {
        // Calls get() on every injection, so whether sheets share one preferences instance depends
        // on how that provider is scoped, not on this method.
        sheet.appPreferences = singletonComponent.sharedPreferencesManager.get();
    }

    // Fragments share the view-model keys and factories of their activity.
    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // ViewModelComponent builds a fresh key set and a fresh ViewModelComponentBuilder on each
        // call, so every request here gets a new factory factory with the same 46 keys.
        return activityRetainedComponent.getHiltInternalFactoryFactory();
    }
}
