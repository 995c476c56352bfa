/*
 * Base activity that wires dependency injection into the activity lifecycle. The constructor
 * registers a context-available listener, so inject runs before onCreate and injects the activity
 * through the AppComponent taken from a lazily created ComponentManager. onCreate then takes a
 * retained handle from that manager and attaches view-model creation extras to it, and onDestroy
 * releases the handle.
 */
package com.rennedex.works.drive.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.AppComponent;
import component.ComponentApplication;
import component.ComponentProvider;
import component.EntryPoints;
import factory.ViewModelFactories;
import manager.ComponentManager;
import manager.RetainedHandle;

public abstract class InjectableActivity extends androidx.appcompat.app.AppCompatActivity implements ComponentProvider {

  /**
   * volatile, together with componentLock and the double check in getComponentManager, makes
   * concurrent first calls create exactly one manager.
   */
  private volatile ComponentManager componentManager;

  private final Object componentLock = new Object();

  private RetainedHandle retainedHandle;

  /**
   * Set on the first inject call, so any later call does nothing.
   */
  private boolean injected = false;

  InjectableActivity() {
    registerInjectionCallback();
  }


  private void registerInjectionCallback() {
    addOnContextAvailableListener(new contextaware.ContextListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void injectOnCreate() {
    // Outside a ComponentApplication no handle is taken, so retainedHandle stays null and
    // onDestroy skips the release.
    if (getApplication() instanceof ComponentApplication) {
      retainedHandle = getComponentManager().getRetainedHandle();
      if (retainedHandle.isReady()) {
        retainedHandle.attach(getDefaultViewModelCreationExtras());
      }
    }
  }

  public final ComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      AppComponent component = (AppComponent) getGeneratedComponent();
      BaseActivity activity = EntryPoints.get(this);
      component.injectBaseActivity(activity);
    }
  }

  @Override
  public final Object getGeneratedComponent() {
    return getComponentManager().getGeneratedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass default factory, so view models the wrapper does not handle still come
    // from the standard factory.
    return ViewModelFactories.create(
            this,
            super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectOnCreate();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (retainedHandle != null) {
      retainedHandle.release();
    }
  }
}
