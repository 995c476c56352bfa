/*
 * Activity base that injects a MainTabActivity. A context-available listener registered in the
 * constructor calls inject, which asks the provider returned by EntryPoints for its generated
 * component, casts it to MainTabActivityComponent and injects the MainTabActivity resolved from
 * this.
 */
package com.rennedex.works.drive.ui;

import android.content.Context;

import app.MainTabActivityComponent;
import component.ComponentProvider;
import component.EntryPoints;

public abstract class MainTabBaseActivity extends BaseActivity {

    private boolean injectionDone = false;

    MainTabBaseActivity() {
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

    @Override
    protected void inject() {
        // This flag makes only the first call do the injection. It also covers the listener that
        // the parent class registers in its own constructor.
        if (!injectionDone) {
            injectionDone = true;
            MainTabActivityComponent mainTabActivityComponent = (MainTabActivityComponent) ((ComponentProvider) EntryPoints.get(this)).getGeneratedComponent();
            mainTabActivityComponent.inject((MainTabActivity) EntryPoints.get(this));
        }
    }
}
