/*
 * Provides a fragment with a dependency component and stores a settings store on it when first
 * attached. Each onAttach overload builds the context wrapper once and then calls injectFragment,
 * whose injected flag limits it to one run per instance. The component manager is created lazily
 * and under a lock. getContext returns the stored wrapper, the layout inflater is cloned onto a
 * fragment-bound wrapper, and default ViewModels go through Hilt's factory.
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



import app.settings.callbacks.NotificationsSettingsFragmentInjector;

import settingsstore.SettingsStore;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_NotificationsSettingsFragment<LayoutBinding extends ViewDataBinding> extends BaseFragmentVM<LayoutBinding> implements GeneratedComponentManager<Object> {

    /**
     * Volatile so that the outer null check in generatedComponent can skip the lock safely once
     * creation is finished.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Remains set after detach, since nothing clears it.
     */
    public ContextWrapper componentContext;

    public final Object componentManagerLock = new Object();

    public boolean disableGetContextFix;

    /**
     * Guards injectFragment; set before the store is assigned.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails if this instance was attached before and the earlier wrapper belongs to a
        // different activity.
        Preconditions.checkState(
                componentContext == null ||
                        FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments " +
                        "should not be retained.");
        initializeComponentContext();
        // Injection follows context setup because generatedComponent builds its manager from this
        // fragment.
        injectFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // On a second call for the same attach, both guards are already set, so nothing is
        // repeated.
        injectFragment();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper is built on every call; the inflater clone carries it to the views it
        // creates.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking, so concurrent first calls still end with one manager.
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
        // Must run after attach: super.getContext is null before then, and the overridden
        // getContext would recurse.
        if (componentContext == null) {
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
        initializeComponentContext();
        return componentContext;
    }

    public final void injectFragment() {
        // The injection runs at most once per instance.
        if (!injected) {
            injected = true;
            // The cast requires the generated component to implement
            // NotificationsSettingsFragmentInjector. A fresh SettingsStore is then written into
            // the subclass field, so each instance gets its own store at its first attach.
            NotificationsSettingsFragmentInjector component = (NotificationsSettingsFragmentInjector) generatedComponent();
            ((NotificationsSettingsFragment) this).settingsStore = new SettingsStore();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels made by the default factory are created through Hilt's view-model factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
