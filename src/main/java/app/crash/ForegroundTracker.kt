/*
 * Tracks whether the app is in the foreground by counting started activities, ignoring the
 * crash-report dialog activity. When the count falls to zero it flushes AppLogger and stamps the
 * time. When the count rises to one after a background stretch of at least
 * SdkConfig.flushIntervalMillis, it refreshes context attributes and restarts each registered
 * project session on a background executor. It also keeps a weak reference to the last created
 * activity.
 */
package app.crash

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.applogger.AppLogger
import app.utils.NeloSdkUtils
import logging.context.ContextAttributes
import com.naver.nelo.sdk.android.crash.CrashReportDialog
import crashreport.SdkConfig
import logging.nelo.BackgroundExecutor
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong

internal object ForegroundTracker : Application.ActivityLifecycleCallbacks {

    private val lastBackgroundTime = AtomicLong(0)
    /**
     * Weak, so the tracker does not keep a finished activity alive; it holds the last created
     * activity other than the crash dialog.
     */
    private var topActivity: WeakReference<Activity>? = null
    /**
     * Becomes true once a crash dialog activity is created.
     */
    var isCrashDialogShown = false
        private set
    /**
     * Started minus stopped activities, excluding the crash dialog; it is only changed from
     * lifecycle callbacks.
     */
    private var foregroundCount = 0

    fun getTopActivity(): WeakReference<Activity>? {
        return topActivity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        try {
            if (activity is CrashReportDialog) {
                NeloSdkUtils.getLogger().info("onActivityStopped, ignoring CrashReportDialog")
                return
            }
            NeloSdkUtils.getLogger().info("onActivityStopped")
            // Uses <= 0 so that a stop without a matching start, which leaves the count negative,
            // still counts as going to the background.
            if (--foregroundCount <= 0) {
                NeloSdkUtils.getLogger().info("Foreground -> Background")
                onEnterBackground()
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("onActivityStopped error", e)
        }
    }

    private fun onEnterBackground() {
        AppLogger.flush()
        val curTime = System.currentTimeMillis()
        lastBackgroundTime.set(curTime)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity !is CrashReportDialog) {
            topActivity = WeakReference(activity)
        } else {
            isCrashDialogShown = true
        }
    }

    override fun onActivityStarted(activity: Activity) {
        try {
            if (activity is CrashReportDialog) {
                NeloSdkUtils.getLogger().info("onActivityStarted, ignoring CrashReportDialog")
                return
            }
            NeloSdkUtils.getLogger().info("onActivityStarted")
            // Only the step from 0 to 1 counts as entering the foreground; further activities just
            // raise the count.
            if (++foregroundCount == 1) {
                NeloSdkUtils.getLogger().info("Background -> Foreground")
                onEnterForeground()
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("onActivityStarted error", e)
        }
    }

    // After a long enough background period, refresh the attributes and restart each project's session.
    private fun onEnterForeground() {
        val curTime = System.currentTimeMillis()
        val lastTime = lastBackgroundTime.get()
        // The timestamp is zero only before the first foreground transition, so app start skips
        // the restart. Example: with an interval of 30000 ms, backgrounded at 10000 and resumed at
        // 45000, 35000 ms have passed, so sessions restart.
        if (lastTime != 0L
            && SdkConfig.flushIntervalMillis <= curTime - lastTime
        ) {
            ContextAttributes.refresh()
            BackgroundExecutor.execute {
                try {
                    val projectRefs = SdkConfig.sessionProjects
                    val iter = projectRefs.iterator()
                    while (iter.hasNext()) {
                        val ref = iter.next()
                        val logger = ref.get()
                        logger?.startSession(false, curTime)
                        // Drops references whose logger has been collected, so later passes skip
                        // them.
                        if (logger == null) {
                            SdkConfig.sessionProjects.remove(ref)
                        }
                    }
                } catch (e: Throwable) {
                    NeloSdkUtils.getLogger().warn("foregroundStart, in addTrackEventTask error", e)
                }
            }
        }
        lastBackgroundTime.set(curTime)
    }

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

}
