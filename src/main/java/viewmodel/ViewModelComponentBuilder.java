/*
 * Gathers the SavedStateHandle and ViewModelLifecycle of one view model. build then passes them,
 * with the singleton and activity-retained components fixed at construction, to
 * ViewModelComponentImpl. Both setters must be called before build, and each returns the builder
 * so the calls can be chained.
 */
package viewmodel;

import androidx.lifecycle.SavedStateHandle;

import app.di.ActivityComponent;
import app.di.DaggerComponent;
import app.di.ViewModelComponentImpl;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.internal.Preconditions;

/**
 * Hilt's generated view-model component builder: the Hilt view-model factory gives it the view
 * model's SavedStateHandle and lifecycle, and it builds a {@link ViewModelComponentImpl}.
 */
public final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    /**
     * The parent components are final for the builder's whole life; only the two per-view-model
     * values change, through the setters.
     */
    private final DaggerComponent singletonComponent;
    private final ActivityComponent activityRetainedComponent;
    private SavedStateHandle savedStateHandle;
    private ViewModelLifecycle viewModelLifecycle;

    public ViewModelComponentBuilder(DaggerComponent singletonComponent, ActivityComponent activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        // checkNotNull throws at once on null, so a missing handle fails here rather than later
        // inside the component.
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        this.viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
        return this;
    }

    @Override
    public dagger.hilt.android.components.ViewModelComponent build() {
        // build throws if either setter was never called, and the exception names the missing
        // type.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
        return new ViewModelComponentImpl(singletonComponent, activityRetainedComponent, savedStateHandle, viewModelLifecycle);
    }
}
