package app.di;

import factories.RetainedLifecycleHolder;

import provision.ValueProvider;

public final class RetainedComponentProvider implements ValueProvider {
    @Override
    public final Object get() {
        // Returns a new holder on every call; any sharing depends on the CachedProviders wrapper
        // applied in ActivityComponent.
        return new RetainedLifecycleHolder();
    }
}
