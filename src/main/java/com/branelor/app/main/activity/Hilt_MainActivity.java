/*
 * Base for MainActivity that owns its Hilt activity component and performs member injection. The
 * constructor registers a context-available listener, and generatedComponent lazily builds the
 * ActivityComponentManager under a lock. inject casts the component to TasksActivityInjector and
 * injects MainActivity's fields, guarded by injected. The default ViewModel factory is wrapped so
 * Hilt ViewModels can be created.
 */
package com.branelor.app.main.activity;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.branelor.core.ui.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

import activitycallbacks.ContextAvailableCallback;

import app.main.tasks.TasksActivityInjector;

public abstract class Hilt_MainActivity<LayoutBinding extends ViewDataBinding> extends BaseActivity<LayoutBinding> implements GeneratedComponentManager<Object> {
    public Hilt_MainActivity() {
        super();
        // Registered in the constructor so it is in place before ComponentActivity dispatches
        // context availability during onCreate.
        addOnContextAvailableListener(new ContextAvailableCallback(this, 1));
    }

    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second null check inside the lock keeps two threads from each creating a
                // manager.
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    /** Injects MainActivity's fields from its activity component, once. */
    public void inject() {
        if (!injected) {
            injected = true;
            ((TasksActivityInjector) generatedComponent()).injectMainActivity((MainActivity) this);
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
