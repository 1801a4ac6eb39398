/*
 * Supplies HomeFragment's base with a Hilt fragment component while keeping the data-binding and
 * ViewModel behaviour of BaseFragmentVM. Either onAttach overload sets up a single context wrapper
 * and then asks injectFragment for the component; the injected flag stops repeats. The same
 * wrapper backs getContext, and the inflater returned by onGetLayoutInflater is cloned into its
 * own wrapper. getDefaultViewModelProviderFactory layers Hilt's factory over the inherited one.
 */
package com.branelor.app.home.ui;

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

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import home.HomeFragmentInjector;


public abstract class Hilt_HomeFragment<LayoutBinding extends ViewDataBinding> extends BaseFragmentVM<LayoutBinding> implements GeneratedComponentManager {
    public ContextWrapper componentManager;

    public boolean disableGetContextFix;
    public volatile FragmentComponentManager componentHolder;
    public final Object componentLock = new Object();
    /**
     * Set before the component is fetched, so a second onAttach from either overload does nothing
     * here.
     */
    public boolean injected = false;

    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(Activity activity) {
        // Super runs first, so Fragment's check that the super call happened passes.
        super.onAttach(activity);
        final ContextWrapper contextWrapper = componentManager;
        // A null wrapper means first attach and always passes. After that, the wrapper's activity
        // must be the same object as the new one, or IllegalStateException is thrown.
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

        // Only the returned clone carries the wrapper; the inflater from super keeps its own
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
    @Override
    public final Object generatedComponent() {
        // The first check skips the lock once the manager exists; the second, under componentLock,
        // stops two racing threads from each building one.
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
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // super.getContext() is null while detached, so null is returned then, unless the fix flag
        // was read as disabled, in which case the old wrapper is returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentManager;
    }

    public final void injectFragment() {
        if (!injected) {
            injected = true;
            // HomeFragment's injected factory is never read, so nothing is set; the cast checks the component.
            HomeFragmentInjector component = (HomeFragmentInjector) generatedComponent();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Super's factory is passed in as the fallback, so ViewModels outside Hilt still come from
        // the inherited factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
