/*
 * Gives a fragment a lazily built dependency component and a context wrapper around the host
 * context. The first attach builds the wrapper and reads the getContext fix flag at the same time.
 * generatedComponent creates the manager under a lock, and the injected flag keeps the injection
 * block to one run per instance. getContext returns the stored wrapper, onGetLayoutInflater clones
 * the inflater onto a new wrapper, and the default ViewModel factory is routed through Hilt.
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

import app.settings.callbacks.AnnouncementsNotificationsFragmentInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_AnnouncementsNotificationsFragment<LayoutBinding extends ViewDataBinding> extends BaseFragmentVM<LayoutBinding> implements GeneratedComponentManager<Object> {

    /**
     * Written once under componentManagerLock; being volatile lets the unlocked read in
     * generatedComponent see the finished object.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Null until the first attach, and then kept for the life of the instance, including after
     * detach.
     */
    public ContextWrapper componentContext;

    /**
     * Used only as the monitor for creating componentManager, so unrelated locks on this fragment
     * do not contend with it.
     */
    public final Object componentManagerLock = new Object();

    /**
     * Stays false until initializeComponentContext reads it from the host context.
     */
    public boolean disableGetContextFix;

    /**
     * Set before the component is fetched, so if a cast below throws, a later attach does not
     * retry the block.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // On a re-attach, the existing wrapper must lead back to the same activity; a different
        // activity fails the check.
        Preconditions.checkState(
                componentContext == null ||
                        FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments " +
                        "should not be retained.");
        initializeComponentContext();
        if (!injected) {
            injected = true;
            // The casts require the component to implement the injector type and this instance to
            // be an AnnouncementsNotificationsFragment.
            AnnouncementsNotificationsFragmentInjector component = ((AnnouncementsNotificationsFragmentInjector) generatedComponent());
            AnnouncementsNotificationsFragment fragment = (AnnouncementsNotificationsFragment) this;
            // The component has nothing to inject into this fragment.
            component.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // No activity check is made here. When both overloads run for one attach, the second call
        // finds componentContext already set and injected already true, so it does nothing more.
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            AnnouncementsNotificationsFragmentInjector component = ((AnnouncementsNotificationsFragmentInjector) generatedComponent());
            AnnouncementsNotificationsFragment fragment = (AnnouncementsNotificationsFragment) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call builds a new wrapper around the inflater, so inflated views resolve
        // dependencies through this fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Example: two threads both find null; the first creates the manager inside the lock, and
        // the second sees it on the inner check and reuses it.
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
        // Uses super.getContext because the overridden getContext calls back here. Before attach
        // that context is null, so this is meant to run from onAttach.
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
        // Reached only once the fragment is attached, or when the fix is disabled; the stored
        // wrapper outlives a detach.
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels made by the default factory are created through Hilt's view-model factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
