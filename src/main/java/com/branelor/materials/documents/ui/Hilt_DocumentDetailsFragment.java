/*
 * Base for the document details fragment that links it to a Hilt fragment component. Both onAttach
 * overloads build a context wrapper and then run a one-time step that fetches the component and
 * checks its type and the subclass type, with nothing assigned. getContext and onGetLayoutInflater
 * hand out that wrapper instead of the plain host context, and the component manager is created
 * lazily on first request.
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

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import documents.DocumentDetailsFragmentInjector;

public abstract class Hilt_DocumentDetailsFragment<
    LayoutBinding extends ViewDataBinding> 
        extends BaseFragmentVM<LayoutBinding>
        implements GeneratedComponentManager<Object> {
  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // On a later attach, an existing wrapper must wrap the same activity; otherwise
    // Preconditions.checkState throws with the message below.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, 
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    // Both overloads reach this block, so the flag keeps it to one run per instance, including
    // across detach and reattach.
    if (!injected) {
      injected = true;
      // Nothing is injected into this fragment; only the types are checked.
      DocumentDetailsFragmentInjector component = (DocumentDetailsFragmentInjector) generatedComponent();
      // Throws ClassCastException if the concrete subclass is not DocumentDetailsFragment.
      DocumentDetailsFragment fragment = (DocumentDetailsFragment) this;
      component.getClass();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      // Nothing is injected into this fragment; only the types are checked.
      DocumentDetailsFragmentInjector component = (DocumentDetailsFragmentInjector) generatedComponent();
      DocumentDetailsFragment fragment = (DocumentDetailsFragment) this;
      component.getClass();
    }
  }



  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned so views inflated for this fragment get the context from
    // FragmentComponentManager.createContextWrapper rather than the host's.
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
          // Created under the lock only if still null after the second check, so concurrent
          // callers share one manager.
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      // super.getContext() is used because this class's getContext calls ensureContextWrapper,
      // which would recurse.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public boolean injected = false;

  @Override
  public final Context getContext() {
    // While detached the base context is null and null is returned, unless the fix flag was
    // disabled on creation, in which case the wrapper made at an earlier attach is returned.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

}
