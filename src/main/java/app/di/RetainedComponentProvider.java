/*
 * Returns a new RetainedLifecycleImpl on every get; ActivityComponent wraps it in DoubleCheck so
 * that only one is created per component.
 */
package app.di;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

import javax.inject.Provider;

public final class RetainedComponentProvider implements Provider {
    @Override
    public final Object get() {
        return new RetainedLifecycleImpl();
    }
}
