/*
 * Activity base that injects a FilePickerActivity. The constructor registers a context-available
 * listener that calls inject. inject takes the generated component from the provider returned by
 * EntryPoints, casts it to FilePickerComponent and injects the FilePickerActivity resolved from
 * this.
 */
package com.rennedex.works.drive.ui.file.picker;

import picker.FilePickerComponent;

import android.content.Context;

import com.rennedex.works.drive.ui.BaseActivity;
import component.ComponentProvider;
import component.EntryPoints;

public abstract class FilePickerBaseActivity extends BaseActivity {
    private boolean injectionDone = false;

    FilePickerBaseActivity() {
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
        // Set before injecting, so the listener registered by the parent constructor and this one
        // together inject only once.
        if (!injectionDone) {
            injectionDone = true;
            FilePickerComponent component = (FilePickerComponent) ((ComponentProvider) EntryPoints.get(this)).getGeneratedComponent();
            component.inject((FilePickerActivity) EntryPoints.get(this));
        }
    }
}
