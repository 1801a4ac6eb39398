/*
 * Base for a data-bound, ViewModel-backed fragment that sends its Context, layout inflater and
 * default ViewModel factory through Hilt's fragment component. Each onAttach overload first wraps
 * the host context once via initializeComponentContext. It then calls injectFragment, which builds
 * the component lazily through generatedComponent and sets injected so later attaches skip that
 * step. getContext hands out the stored wrapper rather than the raw context. onGetLayoutInflater
 * clones the inflater into a fresh wrapper so views inflated here resolve the same component.
 */
package com.branelor.app.home.combined.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.branelor.core.ui.BaseFragmentVM;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.internal.GeneratedComponentManager;


import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import feed.CombinedFeedFragmentInjector;



import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_CombinedFeedFragment<LayoutBinding extends ViewDataBinding> extends BaseFragmentVM<LayoutBinding> implements GeneratedComponentManager {
    /**
     * Holds the wrapped host context, whatever its name suggests; it is null until the first
     * attach and then kept for the instance's whole life.
     */
    public ContextWrapper componentManager;

    public boolean disableGetContextFix;
    /**
     * Volatile so the double-checked lock in generatedComponent never hands another thread a
     * half-built manager.
     */
    public volatile FragmentComponentManager componentHolder;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(Activity activity) {
        // Super runs first, so Fragment's check that the super call happened passes.
        super.onAttach(activity);
        final ContextWrapper contextWrapper = componentManager;
        // A repeat attach passes only when the wrapper still resolves to the same activity. Attach
        // to activity A and then to B, and findActivity returns A, so checkState throws
        // IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initializeComponentContext();
        injectFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        initializeComponentContext();
        injectFragment();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
    @Override
    public final Object generatedComponent() {
        if (componentHolder == null) {
            synchronized (componentLock) {
                if (componentHolder == null) {
                    componentHolder = new FragmentComponentManager(this);
                }
            }
        }
        return componentHolder.generatedComponent();
    }

    public final void initializeComponentContext() {
        if (componentManager == null) {
            componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read once alongside the wrapper, so the flag is only ever true when componentManager
            // is already set.
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // A detached fragment reports null here; with the flag set, the fall-through instead
        // returns the wrapper kept from the earlier attach.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentManager;
    }

    public final void injectFragment() {
        if (!injected) {
            injected = true;
            // Nothing is field-injected into CombinedFeedFragment; the cast checks the component.
            CombinedFeedFragmentInjector component = (CombinedFeedFragmentInjector) generatedComponent();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
