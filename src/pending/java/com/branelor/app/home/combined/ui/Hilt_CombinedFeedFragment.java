package com.branelor.app.home.combined.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.branelor.core.ui.BaseFragmentVM;
import com.bumptech.glide.e_2;
import com.launchdarkly.sdk.android.i0_2;

import hiltcomponents.GeneratedComponentManager;

import appcomponents.FragmentComponentImpl;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import combinedfeedinject.DaggerComponent;

import activitydeps.ActivityDependency;

import singletondeps.SingletonDependency;

import viewmodelfactories.BundleKt;

/**
 * Base for CombinedFeedFragment. It wraps the fragment context and builds the fragment component
 * once per instance.
 */
public abstract class Hilt_CombinedFeedFragment<LayoutBinding extends ViewDataBinding> extends BaseFragmentVM<LayoutBinding> implements GeneratedComponentManager {
    public ViewComponentManager.FragmentContextWrapper componentManager;

    public boolean disableGetContextFix;
    public volatile FragmentComponentManager componentHolder;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(Activity activity) {
        // This overload sets mCalled instead of calling super, so Fragment's check that the super
        // call happened still passes.
        mCalled = true;
        final ViewComponentManager.FragmentContextWrapper contextWrapper = componentManager;
        // The condition holds on the first attach, when there is no wrapper yet. It also holds
        // when the existing wrapper belongs to this same activity.
        i0_2.f(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        // The wrapper is created before injectFragment, and both steps are idempotent across the
        // two onAttach overloads.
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

        // Views inflated through this inflater see the fragment's wrapper instead of the bare
        // context.
        return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }
    @Override
    public final Object generatedComponent() {
        // Double-checked locking on the volatile field. The lock is taken only until the first
        // manager is published, so only one FragmentComponentManager is ever created.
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
            // Built only once, so a later attach keeps the first wrapper. disableGetContextFix is
            // computed from the same base context.
            componentManager = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = e_2.k0(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach this returns null unless disableGetContextFix is set. Otherwise the
        // wrapper is returned, never the raw base context.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentManager;
    }

    public final void injectFragment() {
        // Both onAttach overloads call this method, and the flag keeps injection to a single run.
        if (!injected) {
            injected = true;
            DaggerComponent component = (DaggerComponent) generatedComponent();
            CombinedFeedFragment fragment = (CombinedFeedFragment) this;
            FragmentComponentImpl componentImpl = (FragmentComponentImpl) component;
            ActivityDependency activityDependency = (ActivityDependency) componentImpl.activityComponent.activityDependencyProvider.get();
            SingletonDependency singletonDependency = (SingletonDependency) componentImpl.singletonComponent.singletonDependencyProvider.get();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the default one and becomes the factory for this fragment's view
        // models.
        return BundleKt.createHiltFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
