package com.branelor.imageeditor;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.branelor.core.ui.BaseActivity;

import cp.b_2;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import listeners.ContextAvailableListener;

import ri.o_2;

public abstract class Hilt_ImageEditorActivity<
    LayoutBinding extends ViewDataBinding> 
        extends BaseActivity<LayoutBinding>
        implements b_2 {
  public Hilt_ImageEditorActivity() {
    super();
    u(new ContextAvailableListener(this, 2));
  }

  /**
   * Created on the first generatedComponent call. The volatile field and the per-instance lock
   * make the double-checked creation build one manager even when threads race.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final Object generatedComponent() {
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
    return o_2.u(this, super.getDefaultViewModelProviderFactory());
  }
}
