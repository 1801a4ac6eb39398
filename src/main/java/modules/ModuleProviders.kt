/*
 * Static provider functions that the DI component calls to build each dependency. Each API is a
 * Retrofit proxy created by retrofit.create on the Retrofit the component passes in, then checked
 * with Preconditions.checkNotNullFromProvides. The preferences store and the schools title
 * provider are built directly from a Context. The application is read from the component's context
 * holder. Apart from that holder, the first parameter is never read: each result depends only on
 * the Retrofit or Context argument.
 */
package modules

import android.app.Application
import android.content.Context
import app.context.AppContextHolder
import app.di.DaggerComponent
import app.pages.api.PagesApi
import app.cloud.CloudDataSource
import dagger.internal.Preconditions
import fenlalor.AssessmentApi
import news.remote.NewsArticlesService
import retrofit2.Retrofit
import staff.StaffApi
import quatevel.SchoolsTitleProvider
import livefeed.LiveFeedApi
import submissions.AssignmentApi
import submissions.SubmissionApi

/**
 * The DI's modules with instance @Provides methods (one instance per module field of the
 * view-model component) and their provide methods: each API is created on the Retrofit of its
 * service; the preferences store reads the application context.
 */
class ModuleProviders {
    companion object {
        /**
         * checkNotNullFromProvides throws if the holder has no application, so a missing
         * application fails at provision time instead of reaching the graph as null.
         */
        @JvmStatic
        fun provideApplication(holder: DaggerComponent.ContextHolder): Application =
            Preconditions.checkNotNullFromProvides(holder.application)

        /**
         * Builds a fresh holder around the given context on each call. A Kotlin constructor cannot
         * yield null, so no null check is needed here.
         */
        @JvmStatic
        fun providePreferencesStore(module: ModuleProviders, context: Context): AppContextHolder =
            AppContextHolder(context)

        /**
         * retrofit.create returns a proxy whose calls follow the interface's annotations, with the
         * base URL and converters of the Retrofit passed in. The same pattern repeats for each API
         * below.
         */
        @JvmStatic
        fun provideAssessmentApi(module: ModuleProviders, retrofit: Retrofit): AssessmentApi =
            Preconditions.checkNotNullFromProvides(retrofit.create(AssessmentApi::class.java))

        @JvmStatic
        fun provideNewsApi(module: ModuleProviders, retrofit: Retrofit): NewsArticlesService =
            Preconditions.checkNotNullFromProvides(retrofit.create(NewsArticlesService::class.java))

        @JvmStatic
        fun providePagesApi(module: ModuleProviders, retrofit: Retrofit): PagesApi =
            Preconditions.checkNotNullFromProvides(retrofit.create(PagesApi::class.java))

        @JvmStatic
        fun provideStaffApi(module: ModuleProviders, retrofit: Retrofit): StaffApi =
            Preconditions.checkNotNullFromProvides(retrofit.create(StaffApi::class.java))

        @JvmStatic
        fun provideLiveFeedApi(module: ModuleProviders, retrofit: Retrofit): LiveFeedApi =
            Preconditions.checkNotNullFromProvides(retrofit.create(LiveFeedApi::class.java))

        @JvmStatic
        fun provideSubmissionApi(module: ModuleProviders, retrofit: Retrofit): SubmissionApi =
            Preconditions.checkNotNullFromProvides(retrofit.create(SubmissionApi::class.java))

        /** The assignments API (the DI's "calendar data" binding feeds the assignment screen). */
        @JvmStatic
        fun provideCalendarDataApi(module: ModuleProviders, retrofit: Retrofit): AssignmentApi =
            Preconditions.checkNotNullFromProvides(retrofit.create(AssignmentApi::class.java))

        /**
         * The "home" binding is the CloudDataSource interface, created like the other Retrofit
         * APIs.
         */
        @JvmStatic
        fun provideHomeApi(module: ModuleProviders, retrofit: Retrofit): CloudDataSource =
            Preconditions.checkNotNullFromProvides(retrofit.create(CloudDataSource::class.java))

        @JvmStatic
        fun provideNotificationsApi(module: ModuleProviders, retrofit: Retrofit): app.notifications.api.NotificationsAPI =
            Preconditions.checkNotNullFromProvides(retrofit.create(app.notifications.api.NotificationsAPI::class.java))

        /**
         * Like the preferences store, this is built from the context instead of Retrofit, with no
         * null check.
         */
        @JvmStatic
        fun provideSchoolsTitleProvider(module: ModuleProviders, context: Context): SchoolsTitleProvider =
            SchoolsTitleProvider(context)
    }
}
