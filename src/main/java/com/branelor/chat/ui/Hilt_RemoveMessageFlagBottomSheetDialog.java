/*
 * Attaches the remove-message-flag bottom sheet dialog to a Hilt fragment component. On the first
 * attach, each onAttach overload builds a context wrapper for the dialog. Then, once only, it
 * fetches the component as ThreadSource and casts this to RemoveMessageFlagBottomSheetDialog.
 * getContext, the layout inflater and the view model factory rely on that wrapper or the
 * component, and the component manager is created on first use under a lock.
 */
package com.branelor.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import app.chat.ThreadSource;

public abstract class Hilt_RemoveMessageFlagBottomSheetDialog extends BottomSheetDialogFragment implements GeneratedComponentManagerHolder {
    public android.content.ContextWrapper componentContext;
    public boolean hasParentContext;
    /**
     * Volatile so the manager assigned inside the lock is visible to readers outside it.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper contextWrapper = this.componentContext;
        // A retained dialog re-attached to a new activity fails here with IllegalStateException;
        // the same activity, or no prior wrapper, passes.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        if (!this.injected) {
            // Set before the casts, so a ClassCastException below still leaves injection marked
            // done.
            this.injected = true;
            // The component has nothing to inject into this dialog.
            ThreadSource component = (ThreadSource) generatedComponent();
            RemoveMessageFlagBottomSheetDialog dialog = (RemoveMessageFlagBottomSheetDialog) this;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // This path has no activity check; it only creates the wrapper if none exists yet.
        initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            // The component has nothing to inject into this dialog.
            ThreadSource component = (ThreadSource) generatedComponent();
            RemoveMessageFlagBottomSheetDialog dialog = (RemoveMessageFlagBottomSheetDialog) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated dialog views get a wrapper context bound to this dialog and so reach its
        // component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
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
        // generatedComponent is called first so the manager is never null here.
        return this.componentManager;
    }

    @Override
    public final Context getContext() {
        // Returns null after detach unless hasParentContext was set true when the wrapper was
        // built; in that case the earlier wrapper is returned.
        if (super.getContext() == null && !this.hasParentContext) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    public final void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Taken from the context present at first attach and not refreshed later.
            this.hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
