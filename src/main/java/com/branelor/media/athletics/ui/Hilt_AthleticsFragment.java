/*
 * Adds Hilt support to AthleticsFragment on top of BaseFragmentVM. On attach, it wraps the host
 * context once in a component-aware ContextWrapper, then runs inject, which resolves the
 * fragment's component only on the first call. getContext and the layout inflater hand out the
 * wrapped context, so views inflated here can reach this fragment's component. The default
 * ViewModel factory is wrapped in Hilt's factory. The component manager is created lazily under a
 * lock and then shared by all later calls.
 */
package com.branelor.media.athletics.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.branelor.core.ui.BaseFragmentVM;
import androidx.databinding.ViewDataBinding;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import athletics.AthleticsFragmentInjector;

/**
 * Base of AthleticsFragment (what Hilt generates for an @AndroidEntryPoint class): wraps the fragment context,
 * builds the fragment component once per instance and injects on attach.
 */
public abstract class Hilt_AthleticsFragment<LayoutBinding extends ViewDataBinding> extends BaseFragmentVM<LayoutBinding> implements GeneratedComponentManagerHolder {
    /**
     * Null until the first attach, then reused for the fragment's whole life.
     */
    private ContextWrapper componentContext;

    /**
     * Read once, together with componentContext, and decides what getContext returns after detach.
     */
    private boolean disableGetContextFix;

    /**
     * Declared volatile, so the double-checked creation in componentManager publishes a fully
     * built manager to other threads.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Makes inject idempotent across the two onAttach overloads and any reattach.
     */
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws if the existing wrapper belongs to a different activity than the one now
        // attaching.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            // Wraps the host's context and ties the wrapper to this fragment.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Once the fragment is detached, returns null like a plain Fragment. If the flag disables
        // the fix, the earlier wrapper is returned instead.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a wrapper bound to this fragment, so views it inflates can find
        // the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // The unlocked check avoids taking the lock after creation. The second check, inside the
        // lock, stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        // The manager builds the component on its first request and returns the same component
        // after that.
        return componentManager().generatedComponent();
    }

    protected void inject() {
        if (!injected) {
            // Set before the component lookup, so every later call does nothing.
            injected = true;
            // Nothing is field-injected into AthleticsFragment; the cast checks the component.
            AthleticsFragmentInjector component = (AthleticsFragmentInjector) generatedComponent();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory wraps the default factory passed in.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
