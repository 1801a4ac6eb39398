/*
 * Links a fragment to a lazily created Hilt FragmentComponentManager and makes the fragment's
 * context, layout inflater and default ViewModel factory go through that component. Each onAttach
 * variant builds the component context wrapper and then looks up the component, once per instance.
 * The shared fields componentManager, componentContext, disableGetContextFix and injected carry
 * this state across calls, so getContext only returns the wrapper once a super context exists or
 * the fix is disabled.
 */
package com.branelor.media.formsv2.ui;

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

import formslist.FormsV2ListFragmentInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base class for FormsV2ListFragment. It ties the fragment to its component and wraps its context and
 * layout inflater with FragmentContextWrapper.
 */
public abstract class Hilt_FormsV2ListFragment<LayoutBinding extends ViewDataBinding> extends BaseFragmentVM<LayoutBinding> implements GeneratedComponentManager {

    /**
     * Volatile so the double-checked creation in generatedComponent hands a fully built manager to
     * other threads without locking on every read.
     */
    public volatile FragmentComponentManager componentManager;
    public ContextWrapper componentContext;

    public final Object componentManagerLock = new Object();

    public boolean disableGetContextFix;

    /**
     * Set on the first attach, so the component lookup runs only once even when onAttach is called
     * again.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // componentContext is never reset, so a later attach to a different activity fails this
        // check instead of silently keeping the old wrapper.
        Preconditions.checkState(
                componentContext == null ||
                        FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments " +
                        "should not be retained.");
        initializeComponentContext();
        if (!injected) {
            injected = true;
            FormsV2ListFragmentInjector component = ((FormsV2ListFragmentInjector) generatedComponent());
            FormsV2ListFragment fragment = (FormsV2ListFragment) this;
            // The component has nothing to inject into this fragment.
            component.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            FormsV2ListFragmentInjector component = ((FormsV2ListFragmentInjector) generatedComponent());
            FormsV2ListFragment fragment = (FormsV2ListFragment) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with the wrapped context makes views inflated for this fragment see
        // the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from creating two managers.
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void initializeComponentContext() {
        // The wrapper and the fix flag are computed once; later calls keep them even if the super
        // context changes.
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
        // Once attached, callers get the component wrapper rather than the raw super context.
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The base factory is passed as the delegate that Hilt's fragment factory wraps.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
