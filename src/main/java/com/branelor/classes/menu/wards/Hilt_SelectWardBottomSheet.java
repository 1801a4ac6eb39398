/*
 * Gives a bottom sheet its Hilt fragment component. Attaching builds a context wrapper and asks
 * for the component once. The wrapper is what getContext returns and what the cloned inflater
 * carries, so views inflated for the sheet can look the component up. View models go through
 * Hilt's factory, which wraps the default one.
 */
package com.branelor.classes.menu.wards;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt's base for {@link SelectWardBottomSheet} (what Hilt would generate from its @AndroidEntryPoint): the fragment
 * component, its context wrapper, and the view-model factory of the Hilt graph.
 */
public abstract class Hilt_SelectWardBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
  /**
   * Built once, from the context of the first attach, and handed out by getContext from then on.
   */
  public android.content.ContextWrapper contextWrapper;

  public boolean disableGetContext;

  /**
   * Read without the lock once set; volatile makes the manager's construction visible before the
   * reference.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Reached twice on one attach when there is a host activity, since Fragment.onAttach(Context)
   * calls it; both steps below do nothing on the second pass.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ensureContextWrapper();
    injectMembers();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  /**
   * Reads the fix flag in the same block, so once a wrapper exists, disableGetContext has been set
   * too.
   */
  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  /**
   * One run per instance; a component of another type makes the cast throw ClassCastException.
   */
  public final void injectMembers() {
    if (!injected) {
      injected = true;
      // Nothing is field-injected: the component only has to be this fragment's.
      app.wards.ui.WardClassesFragmentInjector component = (app.wards.ui.WardClassesFragmentInjector) generatedComponent();
    }
  }
}
