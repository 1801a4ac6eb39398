/*
 * Attaches a data-bound fragment to one Hilt fragment component. On attach it wraps the host
 * context a single time and then injects once. From then on getContext, inflated views and the
 * default view-model factory use that component, whose manager appears lazily on first request.
 */
package com.branelor.rooms.streams.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.branelor.core.ui.BaseFragmentVM;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

/**
 * Hand-written Hilt base of {@link StreamsFragment} (what Hilt generates from {@code @AndroidEntryPoint}): wraps
 * the fragment's context, builds its component and hands view models out through Hilt's factory.
 */
public abstract class Hilt_StreamsFragment<
    LayoutBinding extends ViewDataBinding>
        extends BaseFragmentVM<LayoutBinding>
        implements GeneratedComponentManagerHolder {
  /**
   * Made once, on the first attach or getContext call, and returned by getContext instead of the
   * host context.
   */
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  /**
   * Volatile so the double-checked creation in componentManager exposes only a fully built manager
   * to other threads.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Follows super.onAttach, so super.getContext() is already the host context to wrap.
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With the fix on, a missing host context, before attach or after detach, yields null instead
    // of the cached wrapper. The flag only becomes true once the wrapper exists.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone gives every view inflated through it the component wrapper as its context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /** The fragment has no injected fields: its injector (of the fragment component) has nothing to set. */
  protected void inject() {
    if (!injected) {
      // Set before the lookup so a repeated onAttach skips it. The cast throws if the component
      // does not implement the injector.
      injected = true;
      streams.StreamsFragmentInjector injector = (streams.StreamsFragmentInjector) generatedComponent();
      Preconditions.checkNotNull(injector, "injector");
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt view models come from Hilt's factory; any other falls back to the superclass factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
