/*
 * Base for the document preview fragment that attaches it to a Hilt fragment component and fills
 * its downloadFileManager field. Each onAttach overload first makes sure a context wrapper exists
 * and then calls injectMembers, which runs once per instance. The wrapper is what getContext
 * returns and what the cloned layout inflater uses, and the component manager behind
 * generatedComponent is built on first use.
 */
package com.branelor.materials.documents.ui;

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

import files.DownloadFileManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import documents.navigation.DocumentPreviewFragmentInjector;

public abstract class Hilt_DocumentPreviewFragment<
    LayoutBinding extends ViewDataBinding> 
        extends BaseFragmentVM<LayoutBinding>
        implements GeneratedComponentManager<Object> {
  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // Guards against reattaching to another activity: an existing wrapper whose activity differs
    // makes checkState throw.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, 
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    // Runs after ensureContextWrapper, so the wrapper is in place before the component is
    // requested.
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
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory gets the superclass factory as its delegate.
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
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read once, together with the wrapper, from the base context of the first attach.
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public boolean injected = false;

  @Override
  public final Context getContext() {
    // Null while detached; with the flag disabled the earlier wrapper is returned instead.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  public final void injectMembers() {
    if (!injected) {
      injected = true;
      // The cast fails with ClassCastException if generatedComponent returns some other type.
      DocumentPreviewFragmentInjector component = (DocumentPreviewFragmentInjector) generatedComponent();
      DocumentPreviewFragment fragment = (DocumentPreviewFragment) this;
      component.getClass();
      // Each fragment instance receives its own new DownloadFileManager rather than one taken from
      // the component.
      fragment.downloadFileManager = new DownloadFileManager();
    }
  }
}
