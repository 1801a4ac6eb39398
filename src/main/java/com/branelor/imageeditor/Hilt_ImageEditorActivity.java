/*
 * Base for the image editor activity that gives it a lazily built Hilt activity component and a
 * Hilt view model factory, while BaseActivity supplies the layout binding type.
 */
package com.branelor.imageeditor;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.branelor.core.ui.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import listeners.ContextAvailableListener;


public abstract class Hilt_ImageEditorActivity<
    LayoutBinding extends ViewDataBinding> 
        extends BaseActivity<LayoutBinding>
        implements GeneratedComponentManager<Object> {
  public Hilt_ImageEditorActivity() {
    super();
    // Registered in the constructor so the listener exists before the activity's context becomes
    // available.
    addOnContextAvailableListener(new ContextAvailableListener(this, 2));
  }

  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the volatile field lets other threads see a fully built manager, and
    // the lock ensures only one manager is created.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  public boolean injected = false;

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed as the delegate to Hilt's activity factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
