package com.branelor.media.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.branelor.core.ui.BaseFragmentVM;
import com.bumptech.glide.e_2;
import com.launchdarkly.sdk.android.i0_2;

import components.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;

import app.di.ApplicationComponent;

import settings.NotificationsSettingsFragmentComponent;

import settingsstore.SettingsStore;

import viewmodelfactory.BundleKt;

/**
 * Base class for NotificationsSettingsFragment. It supplies the fragment's settingsStore field
 * during attach.
 */
public abstract class Hilt_NotificationsSettingsFragment<LayoutBinding extends ViewDataBinding> extends BaseFragmentVM<LayoutBinding> implements GeneratedComponentManagerHolder {

    public volatile FragmentComponentManager componentManager;
    public FragmentContextWrapper componentContext;

    public final Object componentManagerLock = new Object();

    public boolean disableGetContextFix;

    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        // super.onAttach must run before the wrapper is built, so that super.getContext() is
        // non-null.
        super.onAttach(activity);
        i0_2.f(
                componentContext == null ||
                        FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments " +
                        "should not be retained.");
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
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated here resolve their context through a new FragmentContextWrapper for this
        // fragment.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // The unlocked check is the fast path. The locked re-check stops two threads from each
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
        // The wrapper is built only on the first attach and reused after that.
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = e_2.k0(super.getContext());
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

    public final void injectFragment() {
        // settingsStore is first set during onAttach and is null before then. Because injected
        // stays true, a later attach does not replace it.
        if (!injected) {
            injected = true;
            NotificationsSettingsFragmentComponent component = (NotificationsSettingsFragmentComponent) generatedComponent();
            ((NotificationsSettingsFragment) this).settingsStore = (SettingsStore) ((ApplicationComponent) component).parentComponent.settingsStoreProvider.get();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels made by the default factory are created through BundleKt.wrapViewModelStore.
        return BundleKt.wrapViewModelStore(this, super.getDefaultViewModelProviderFactory());
    }
}
