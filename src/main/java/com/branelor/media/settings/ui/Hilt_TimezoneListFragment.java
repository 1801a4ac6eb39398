/*
 * Gives a fragment a lazily created dependency component and a context wrapped around it. Each
 * onAttach overload builds the wrapper once through initializeComponentContext and then calls
 * injectFragment, which runs its body once per instance. getContext hands out the stored wrapper,
 * onGetLayoutInflater clones the inflater onto a fragment-bound wrapper, and the default ViewModel
 * factory is routed through Hilt's fragment factory.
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



import app.settings.callbacks.TimezoneListFragmentInjector;

import settingsstore.SettingsStore;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_TimezoneListFragment<LayoutBinding extends ViewDataBinding> extends BaseFragmentVM<LayoutBinding> implements GeneratedComponentManager<Object> {

    /**
     * Volatile so the unlocked read in generatedComponent sees a manager that another thread has
     * fully constructed.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Assigned on first attach and never reset, so it survives detach.
     */
    public ContextWrapper componentContext;

    public final Object componentManagerLock = new Object();

    public boolean disableGetContextFix;

    /**
     * Turned on before the component is fetched, so a throwing cast still counts as done.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // When a wrapper already exists, the attaching activity must be the one it was built for;
        // otherwise the check fails.
        Preconditions.checkState(
                componentContext == null ||
                        FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments " +
                        "should not be retained.");
        initializeComponentContext();
        // Injection must follow context setup, since it creates the component manager.
        injectFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Runs the same two steps without the activity check; the guards make a repeat within one
        // attach a no-op.
        injectFragment();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Binds a clone of the inflater to a new wrapper, so views inflated here resolve through
        // this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Example: with the manager still null, concurrent callers serialize on the lock; only the
        // first passes the inner check and constructs it.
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
            // Uses super.getContext to avoid recursing through the overridden getContext. It is
            // meant to run after attach, when that context is set.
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
        // With the fix disabled, a fragment that was attached earlier and has since detached still
        // gets its old wrapper.
        initializeComponentContext();
        return componentContext;
    }

    /**
     * Limited to one run per instance by the injected flag.
     */
    public final void injectFragment() {
        if (!injected) {
            injected = true;
            // The cast throws ClassCastException unless the component implements
            // TimezoneListFragmentInjector, and the next cast needs this to be a
            // TimezoneListFragment.
            TimezoneListFragmentInjector component = (TimezoneListFragmentInjector) generatedComponent();
            TimezoneListFragment fragment = (TimezoneListFragment) this;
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
