package app.di;

import android.app.Application;

import app.analytics.TaskDispatcher;

import com.branelor.app.application.AppLifecycleObserver;
import com.branelor.app.application.BlackHatApplication;

import component.ComponentHolder;

import config.AppConfiguration;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;

import functions.ManagerFunctions;

import java.util.Map;

import maps.MapBuilder;

import options.OptionClickCallback;

import app.state.SessionState;

import work.MapWorkerFactory;

public abstract class BaseApplication extends Application implements ComponentHolder {
    public boolean injected = false;

    /**
     * The component manager is given a TaskDispatcher bound to this application.
     */
    public final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new TaskDispatcher(2, this));

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    /**
     * The injected flag makes repeated calls harmless, so fields are assigned only once.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ApplicationInjector injector = (ApplicationInjector) generatedComponent();
            // Assumes this is the concrete application class; any other subclass throws
            // ClassCastException here.
            BlackHatApplication application = ((BlackHatApplication) this);
            DaggerComponent component = (DaggerComponent) injector;
            application.optionClickCallback = (OptionClickCallback) component.optionClickCallbackProvider.get();
            application.sessionState = (SessionState) component.sessionStateProvider.get();
            application.managerFunctions = (ManagerFunctions) component.managerFunctionsProvider.get();
            // Created directly rather than obtained from the component.
            application.lifecycleObserver = new AppLifecycleObserver();
            application.applicationScope = (ms.y_2) component.applicationScopeProvider.get();
            application.appConfiguration = (AppConfiguration) component.appConfigurationProvider.get();
            application.stringValue = (String) component.stringValueProvider.get();
            // Three workers, keyed by fully qualified class name, each mapped to its provider for
            // the worker factory.
            MapBuilder builder = new MapBuilder(3);
            Map entries = builder.entries;
            entries.put("com.branelor.submit.assignment.worker.AssignmentMessageThreadWorker",
                    component.assignmentMessageThreadWorkerProvider);
            entries.put("com.branelor.rooms.streams.ui.workers.MarkAnnouncementsAsSeenWorker",
                    component.markAnnouncementsAsSeenWorkerProvider);
            entries.put("com.branelor.chat.ui.worker.MessageThreadWorker", component.messageThreadWorkerProvider);
            Map workers = builder.build();
            application.workerFactory = new MapWorkerFactory(workers);
        }
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate() so that fields are populated before anything that
        // onCreate triggers reads them.
        inject();
        super.onCreate();
    }
}
