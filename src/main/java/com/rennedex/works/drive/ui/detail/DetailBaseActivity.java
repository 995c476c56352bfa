/*
 * Activity base that injects a DetailActivity. A context-available listener set up in the
 * constructor calls inject. inject gets the generated component from the provider returned by
 * EntryPoints, casts it to DetailComponent and injects the activity resolved from this.
 */
package com.rennedex.works.drive.ui.detail;

import android.content.Context;

import com.rennedex.works.drive.ui.BaseActivity;
import detail.DetailComponent;
import component.ComponentProvider;
import component.EntryPoints;

public abstract class DetailBaseActivity extends BaseActivity {

    private boolean injectionDone = false;

    DetailBaseActivity() {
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
        // This flag makes only the first call inject, even though the parent constructor also
        // registers its own listener that calls inject.
        if (!injectionDone) {
            injectionDone = true;
            DetailComponent component = (DetailComponent) ((ComponentProvider) EntryPoints.get(this)).getGeneratedComponent();
            component.inject((DetailActivity) EntryPoints.get(this));
        }
    }
}
