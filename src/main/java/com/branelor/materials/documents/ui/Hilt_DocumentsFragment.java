/*
 * Base for the documents list fragment that attaches it to a Hilt fragment component and fills its
 * mapper and downloadFileManager fields. Both onAttach overloads create the context wrapper first
 * and then call injectMembers, whose flag keeps the field assignments to one run per instance. The
 * wrapper backs getContext and the cloned inflater, and generatedComponent builds its manager on
 * the first call.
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

import mappers.DocumentMapper;

import files.DownloadFileManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import documents.DocumentsListFragmentInjector;

public abstract class Hilt_DocumentsFragment<
    LayoutBinding extends ViewDataBinding> 
        extends BaseFragmentVM<LayoutBinding>
        implements GeneratedComponentManager<Object> {
  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // Reattaching to a different activity while a wrapper exists makes checkState throw.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, 
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectMembers();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    // Called after ensureContextWrapper, so the wrapper is in place when the component is first
    // requested.
    injectMembers();
  }



  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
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
          // Created only once; the volatile write publishes it to the unlocked first check.
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Captured once with the wrapper, so later changes of the base context do not update it.
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public boolean injected = false;

  @Override
  public final Context getContext() {
    // Null while the base context is null, unless the flag was disabled, in which case the wrapper
    // from the earlier attach is returned.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  public final void injectMembers() {
    if (!injected) {
      injected = true;
      DocumentsListFragmentInjector component = (DocumentsListFragmentInjector) generatedComponent();
      // Throws ClassCastException if the subclass is not DocumentsFragment.
      DocumentsFragment fragment = (DocumentsFragment) this;
      component.getClass();
      // Both fields get new instances per fragment rather than objects from the component, so two
      // fragments never share a mapper or download manager.
      fragment.mapper = new DocumentMapper();
      fragment.downloadFileManager = new DownloadFileManager();
    }
  }
}
