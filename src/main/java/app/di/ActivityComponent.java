/*
 * Acts as the activity-retained component. It holds the singleton component, lazily creates one
 * retained lifecycle, and hands out builders that create a ViewModelComponent for each activity.
 * Control goes from activityComponentBuilder through activity(...) and build(), which passes this
 * component and the singleton component to the new ViewModelComponent.
 */
package app.di;

import android.app.Activity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityComponent implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    public final DaggerComponent singletonComponent;
    /**
     * Lets the anonymous builder pass this outer component to each ViewModelComponent it builds.
     */
    public final ActivityComponent self = this;
    public Provider provider;

    public ActivityComponent(DaggerComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
        initialize();
    }

    private void initialize() {
        // DoubleCheck caches the first RetainedLifecycleImpl, so every
        // getActivityRetainedLifecycle call on this component returns the same lifecycle instead
        // of a new one each time.
        this.provider = DoubleCheck.provider(new RetainedComponentProvider());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityComponentBuilder() {
            private Activity activity;

            @Override
            public ActivityComponentBuilder activity(Activity activity) {
                // A null activity fails here at once rather than at build time.
                this.activity = Preconditions.checkNotNull(activity);
                return this;
            }

            @Override
            public dagger.hilt.android.components.ActivityComponent build() {
                // Throws if activity(...) was never called; each build then makes a new
                // ViewModelComponent, with nothing cached between builds.
                Preconditions.checkBuilderRequirement(activity, Activity.class);
                return new ViewModelComponent(singletonComponent, self, activity);
            }
        };
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return (ActivityRetainedLifecycle) provider.get();
    }
}
