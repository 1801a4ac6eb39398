package app.di;

import caching.CachedProviders;

import component.ComponentMarker;

import provision.ValueProvider;

import retained.RetainedComponent;

/**
 * Retained component that holds the singleton graph, and its provider supplies the retained
 * lifecycle holder.
 */
public final class ActivityComponent implements RetainedComponent, dagger.hilt.android.internal.managers.a_2,
        dagger.hilt.android.internal.managers.f_2, ComponentMarker {
    public final DaggerComponent singletonComponent;
    public final ActivityComponent self = this;
    public ValueProvider provider;

    public ActivityComponent(DaggerComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
        // Runs after singletonComponent is assigned.
        initialize();
    }

    private void initialize() {
        // The provider is wrapped through CachedProviders.of rather than used directly.
        this.provider = CachedProviders.of(new RetainedComponentProvider());
    }
}
