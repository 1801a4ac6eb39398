/*
 * Base for the application class: it owns the Hilt component manager that builds the singleton
 * component, and in onCreate copies the application's dependencies out of that component into
 * fields of the BlackHatApplication subclass. It also assembles the worker factory from a map of
 * worker class names to providers, so WorkManager can build the three listed workers. inject must
 * run before any code reads those fields.
 */
package app.di;

import android.app.Application;

import com.branelor.app.application.AppLifecycleObserver;
import com.branelor.app.application.BlackHatApplication;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

import config.AppConfiguration;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;

import app.manager.ManagerFunctions;

import java.util.Map;

import dagger.internal.MapBuilder;

import okhttp3.OkHttpClient;

import app.state.SessionState;

import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;

import dagger.hilt.internal.GeneratedComponentManager;

import kotlinx.coroutines.CoroutineScope;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {
    public boolean injected = false;

    /**
     * The component manager is given a supplier that builds the singleton component for this application.
     */
    public final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(() -> DaggerComponent.builder()
                    .applicationContextModule(new ApplicationContextModule(this)).build());

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    protected void inject() {
        // The flag makes repeat calls no-ops; it is set before any provider runs, so a failure
        // partway through is not retried by a later call.
        if (!injected) {
            injected = true;
            // The same object is cast to ApplicationInjector and to DaggerComponent, so the built
            // component must be both; this must also be a BlackHatApplication, or the casts throw
            // ClassCastException.
            ApplicationInjector injector = (ApplicationInjector) generatedComponent();
            BlackHatApplication application = ((BlackHatApplication) this);
            DaggerComponent component = (DaggerComponent) injector;
            application.optionClickCallback = (OkHttpClient) component.optionClickCallbackProvider.get();
            application.sessionState = (SessionState) component.sessionStateProvider.get();
            application.managerFunctions = (ManagerFunctions) component.managerFunctionsProvider.get();
            // Created directly rather than taken from the component.
            application.lifecycleObserver = new AppLifecycleObserver();
            application.applicationScope = (CoroutineScope) component.applicationScopeProvider.get();
            application.appConfiguration = (AppConfiguration) component.appConfigurationProvider.get();
            application.stringValue = (String) component.stringValueProvider.get();
            // Capacity 3 matches the three entries; the keys are fully qualified worker class
            // names, which the factory matches against the class WorkManager asks to create.
            MapBuilder builder = MapBuilder.newMapBuilder(3);
            builder.put("com.branelor.submit.assignment.worker.AssignmentMessageThreadWorker",
                    component.assignmentMessageThreadWorkerProvider);
            builder.put("com.branelor.rooms.streams.ui.workers.MarkAnnouncementsAsSeenWorker",
                    component.markAnnouncementsAsSeenWorkerProvider);
            builder.put("com.branelor.chat.ui.worker.MessageThreadWorker", component.messageThreadWorkerProvider);
            Map workers = builder.build();
            application.workerFactory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workers);
        }
    }

    @Override
    public void onCreate() {
        // Injection runs ahead of the framework's onCreate, so the fields are filled before any
        // code that runs after this call.
        inject();
        super.onCreate();
    }
}
