/*
 * Base for the documents bottom sheet that gives it a Hilt fragment component without a layout
 * binding type, since it extends BottomSheetDialogFragment directly. onAttach ensures a context
 * wrapper and then calls injectMembers, which only fetches the component and checks its type.
 * getContext and the inflater from onGetLayoutInflater both use the wrapper, and the component
 * manager is created lazily under a lock.
 */
package com.branelor.materials.documents.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.internal.GeneratedComponentManager;


import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;


import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import documents.navigation.DocumentViewerFragmentInjector;

public abstract class Hilt_DocumentsBottomSheetDialog extends BottomSheetDialogFragment
        implements GeneratedComponentManager<Object> {
  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // If a wrapper already exists from an earlier attach, its activity must be the one passed now,
    // or checkState throws.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, 
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    // The injected flag inside injectMembers keeps this to a single run even though both overloads
    // call it.
    injectMembers();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectMembers();
  }



  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone carries the wrapper from createContextWrapper, so views inflated for the sheet get
    // that wrapper as their context.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public ContextWrapper contextWrapper;

  public boolean disableGetContext;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          // The second null check inside the lock stops two threads from each creating a manager.
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      // Uses super.getContext() because the overridden getContext calls back into this method.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public boolean injected = false;

  @Override
  public final Context getContext() {
    // Returns null after detach unless the flag was disabled, in which case the wrapper from the
    // earlier attach is still returned.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  public final void injectMembers() {
    if (!injected) {
      injected = true;
      // The sheet takes nothing from its component; the cast checks the component's type.
      DocumentViewerFragmentInjector component = (DocumentViewerFragmentInjector) generatedComponent();
      component.getClass();
    }
  }
}
