package com.rennedex.works.drive;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.work.Configuration;

import app.applogger.AppLogger;
import app.di.KoinInitializer;
import app.player.PlayerProvider;

import com.rennedex.works.drive.push.NotificationChannelType;

import org.koin.android.ext.koin.KoinExtKt;

import component.ComponentApplication;
import component.ComponentState;

/**
 * The Application the manifest names: it keeps the one instance that the app's helpers reach, and
 * builds the app's one object graph (AppGraph) that the activities, their ViewModels and
 * WorkManager's workers are made from.
 */
public class WorksDriveApplication extends Application implements ComponentApplication, Configuration.Provider {
    public static WorksDriveApplication instance;

    private AppGraph graph;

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
        graph = new AppGraph(this);
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        // Koin's commonModule (notices, their http client), with this Context for the notice database.
        KoinInitializer.INSTANCE.start(koin -> {
            KoinExtKt.androidContext(koin, this);
            return kotlin.Unit.INSTANCE;
        });
        for (NotificationChannelType channel : NotificationChannelType.values()) {
            channel.createNotificationChannel(this);
        }
        PlayerProvider.INSTANCE.init(this);
        cache.MediaCacheProvider.INSTANCE.init(this);
        com.belmevik.workslogin.LoginManager.Companion.getOrCreate(this).initialize(
                new com.belmevik.workslogin.config.Configuration(
                        com.belmevik.workslogin.config.Configuration.Phase.REAL,
                        com.belmevik.workslogin.config.Configuration.Product.LW,
                        login.config.DriveLoginConfig.SERVICE_CODE, login.config.DriveLoginConfig.APP_TYPE,
                        app.drive.net.UserAgent.INSTANCE.buildUserAgent(), getPackageName(), "", "", null,
                        new com.belmevik.workslogin.config.Configuration.JoinInfo(login.config.DriveLoginConfig.JOIN_FROM), null),
                login.config.DriveLoginConfig.INSTANCE.getViewConfiguration());
        // App logs and crash reports go to the log collector at works.server when that is set (the code names no collector of its own).
        if (System.getProperty("works.server") != null) {
            new AppLogger.AppLoggerBuilder(System.getProperty("works.server") + "/nelo/collect", getPackageName(), "1.0").enableMultiProcess(this).build();
            // The app's info, warning and error logs go to the log collector with them.
            timber.log.Timber.plant(new app.logging.CrashlyticsTree());
        }
        // Analytics: screen views and actions (LogHolder) and the screens' lifecycle (PelraLinInitProvider's tracker).
        com.navercorp.pelralin.ntrackersdk.PelraLinFacade.initialize(this, getPackageName(), "works", login.config.DriveLoginConfig.SERVICE_CODE,
                com.navercorp.pelralin.ntrackersdk.PelraLinPhase.RELEASE,
                java.util.Collections.singleton(com.navercorp.pelralin.ntrackersdk.PelraLinLoggingOption.COLLECT_SCREEN_LIFECYCLE));
    }

    @Override
    public AppGraph getGraph() {
        return graph;
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setWorkerFactory(graph.getWorkerFactory()).build();
    }

    /** Tells ComponentState when the app's screens come to the foreground and leave it. */
    private static final class ForegroundTracker implements ActivityLifecycleCallbacks {
        private int started;

        @Override
        public void onActivityStarted(Activity activity) {
            if (started++ == 0) {
                ComponentState.onAppForeground();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--started == 0) {
                ComponentState.onAppBackground();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
