/*
 * Attaches the report message fragment to a Hilt fragment component. The first attach creates a
 * context wrapper bound to the fragment. Injection then runs once, fetching the component as
 * ReportMessageFragmentComponent and casting this to ReportMessageFragment. Later context,
 * inflater and view model lookups go through that wrapper or the component, and the component
 * manager is created lazily with double-checked locking and shared by all callers.
 */
package com.branelor.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.branelor.core.ui.BaseFragmentVM;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import injection.ReportMessageFragmentComponent;

public abstract class Hilt_ReportMessageFragment<LayoutBinding extends ViewDataBinding> extends BaseFragmentVM<LayoutBinding> implements GeneratedComponentManagerHolder {
    /**
     * Null until the first attach, then kept; getContext and the activity check both depend on it.
     */
    public android.content.ContextWrapper componentContext;
    public boolean hasParentContext;
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper contextWrapper = this.componentContext;
        // Guards against a retained fragment moving between activities: a wrapper from another
        // activity triggers IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        // Without this flag, each attach would fetch the component again.
        if (!this.injected) {
            this.injected = true;
            // The component has nothing to inject into this fragment.
            ReportMessageFragmentComponent component = (ReportMessageFragmentComponent) generatedComponent();
            ReportMessageFragment fragment = (ReportMessageFragment) this;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            // The component has nothing to inject into this fragment.
            ReportMessageFragmentComponent component = (ReportMessageFragmentComponent) generatedComponent();
            // A subclass other than ReportMessageFragment makes this cast throw
            // ClassCastException.
            ReportMessageFragment fragment = (ReportMessageFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a context wrapper linked to this fragment for the views it
        // inflates.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // The unlocked read comes first so calls after creation avoid synchronization.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        generatedComponent();
        return this.componentManager;
    }

    public final void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Captured alongside the wrapper and never updated, so later attaches keep this value.
            this.hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Example: after detach, super yields null; with hasParentContext false the result is
        // null, and with it true the stored wrapper comes back.
        if (super.getContext() == null && !this.hasParentContext) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Combines Hilt's fragment factory with the default factory from super.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
