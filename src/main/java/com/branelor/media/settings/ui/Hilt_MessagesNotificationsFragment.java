/*
 * Connects a fragment to its dependency component on attach and serves a context wrapped around
 * that component. Both onAttach overloads first build the wrapper, once, through
 * initializeComponentContext, then call injectFragment. injectFragment creates the component
 * manager through generatedComponent and runs its block once per instance. The wrapper is what
 * getContext returns, the inflater is cloned onto a fragment-bound wrapper, and ViewModels from
 * the default factory go through Hilt.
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



import app.settings.callbacks.MessagesNotificationsFragmentInjector;

import settingsstore.SettingsStore;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_MessagesNotificationsFragment<LayoutBinding extends ViewDataBinding> extends BaseFragmentVM<LayoutBinding> implements GeneratedComponentManager<Object> {

    /**
     * Volatile so that the lock-free null check in generatedComponent is reliable across threads.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Built from the host context on first attach and not reset afterwards.
     */
    public ContextWrapper componentContext;

    public final Object componentManagerLock = new Object();

    public boolean disableGetContextFix;

    /**
     * Flipped before the component is read, so even a failing cast in injectFragment marks the
     * instance as done.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A re-attach must reach the same activity as the existing wrapper, or the check fails
        // with the retained-fragment message.
        Preconditions.checkState(
                componentContext == null ||
                        FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments " +
                        "should not be retained.");
        initializeComponentContext();
        // Runs after initializeComponentContext so that the wrapper exists before the component
        // manager is created.
        injectFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Reaching this after the Activity overload for the same attach repeats nothing, because
        // both guards are already set.
        injectFragment();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Binds a clone of the inflater to a fragment-aware wrapper, so views inflated through it
        // see this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // The second null check inside the lock keeps threads that queued on the lock from each
        // creating a manager.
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
        // Goes through super.getContext to avoid recursing into the overridden getContext. The
        // flag is read in the same step, so both fields change together.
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

    /**
     * Both onAttach overloads call this, and the injected flag makes every call after the first a
     * no-op.
     */
    public final void injectFragment() {
        if (!injected) {
            injected = true;
            // The cast throws ClassCastException unless the generated component implements
            // MessagesNotificationsFragmentInjector, and the next cast needs this to be a
            // MessagesNotificationsFragment.
            MessagesNotificationsFragmentInjector component = (MessagesNotificationsFragmentInjector) generatedComponent();
            MessagesNotificationsFragment fragment = (MessagesNotificationsFragment) this;
            // The store is resolved but not kept by this fragment.
            SettingsStore settingsStore = new SettingsStore();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels made by the default factory are created through Hilt's view-model factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
