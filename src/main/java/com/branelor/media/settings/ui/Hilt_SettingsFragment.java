/*
 * Supplies a fragment with its dependency component, a wrapped context and the app version string
 * on first attach. Both onAttach overloads build the context wrapper once and then call
 * injectFragment, which runs its body once per instance. That body reads the version from the
 * singleton component and writes it into the fragment. getContext, the cloned layout inflater and
 * the default ViewModel factory all route through the component set up here.
 */
package com.branelor.media.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.branelor.core.ui.BaseFragmentVM;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;



import app.settings.callbacks.SettingsFragmentInjector;
import app.di.ApplicationComponent;

import settingsstore.SettingsStore;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Extends androidx Fragment directly instead of BaseFragmentVM.
 */
public abstract class Hilt_SettingsFragment<LayoutBinding extends ViewDataBinding> extends androidx.fragment.app.Fragment implements GeneratedComponentManager<Object> {

    /**
     * Volatile for the lock-free read in generatedComponent.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Filled on first attach and kept, including after detach.
     */
    public ContextWrapper componentContext;

    public final Object componentManagerLock = new Object();

    public boolean disableGetContextFix;

    /**
     * Set before the version is read, so a failure while reading does not cause a retry on
     * re-attach.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects a re-attach whose activity differs from the one behind the stored wrapper.
        Preconditions.checkState(
                componentContext == null ||
                        FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments " +
                        "should not be retained.");
        initializeComponentContext();
        // The wrapper is built before injection, which creates the component manager from this
        // fragment.
        injectFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // A second call within one attach finds both guards already set.
        injectFragment();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone is bound to a new fragment-aware wrapper, so inflated views resolve through
        // this component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // The inner check in the lock stops a thread that waited on the lock from creating a
        // second manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Reads super.getContext because the overridden getContext calls this method. The flag
            // is taken from the same host context.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before the fragment is attached the super context is null; keep returning null
        // unless the fix is disabled.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        // Reached after attach, or before attach when the fix is disabled.
        initializeComponentContext();
        return componentContext;
    }

    /**
     * Called from both onAttach overloads; the flag makes calls after the first do nothing.
     */
    public final void injectFragment() {
        if (!injected) {
            injected = true;
            SettingsFragmentInjector component = (SettingsFragmentInjector) generatedComponent();
            SettingsFragment fragment = (SettingsFragment) this;
            // The same component object is also cast to ApplicationComponent to reach its
            // singletonComponent; this cast throws unless the component is of that type.
            ApplicationComponent applicationComponent = (ApplicationComponent) component;
            // The store is resolved but not kept by this fragment.
            SettingsStore settingsStore = new SettingsStore();
            // Takes the value returned by the appVersion provider, casts it to String and stores
            // it on the fragment. A non-String value throws ClassCastException here.
            fragment.versionName = (String) applicationComponent.singletonComponent.appVersion.get();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels made by the default factory are created through Hilt's view-model factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
