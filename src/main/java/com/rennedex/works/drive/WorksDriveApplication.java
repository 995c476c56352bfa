package com.rennedex.works.drive;

import android.app.Application;
import android.content.Context;

/**
 * The Application the manifest names: it keeps the one instance that the app's helpers reach.
 */
public class WorksDriveApplication extends Application {
    public static WorksDriveApplication instance;

    public static WorksDriveApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
