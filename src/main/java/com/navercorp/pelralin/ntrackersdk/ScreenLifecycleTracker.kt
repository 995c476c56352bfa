/*
 * Turns activity and fragment lifecycle callbacks into screen start and end events for
 * PelraLinEngine, and also reports when the app moves between foreground and background. Creating
 * the tracker registers it for activity callbacks. When an activity is created, it also registers
 * for recursive fragment callbacks on that activity's support fragment manager. Resume and pause
 * become onScreenStart and onScreenEnd calls, each with a ScreenInfo. A count of started
 * activities, shared by the start and stop callbacks, detects the foreground and background
 * transitions.
 */
package com.navercorp.pelralin.ntrackersdk

import app.analytics.ScreenInfo
import app.analytics.nLogInstanceId
import app.analytics.nLogName
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.tracker.TrackerLog

class ScreenLifecycleTracker(application: Application) : FragmentManager.FragmentLifecycleCallbacks(),
    Application.ActivityLifecycleCallbacks {

    companion object {
        private val TAG = ScreenLifecycleTracker::class.simpleName

        private fun reportBackgroundActivity(activity: Activity) {
            // Reports the simple class name of the activity whose stop brought the count to zero.
            PelraLinEngine.onActivityStop(activity.javaClass.simpleName)
            TrackerLog.debug(TAG, ">>>>> background")
        }
    }

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    private fun runOnMainThread(runnable: Runnable) {
        // Off the main thread the runnable is posted to the main looper and runs later. On the
        // main thread it runs at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post(runnable)
        } else {
            runnable.run()
        }
    }

    // Helper fragments that are not real screens
    private val ignoreScreenClassName =
        setOf("com.bumptech.glide.manager.SupportRequestManagerFragment")

    override fun onFragmentPaused(fm: FragmentManager, fragment: Fragment) {
        super.onFragmentPaused(fm, fragment)
        // Ignored helper fragments are filtered out before any engine check, so they never produce
        // screen events.
        if (ignoreScreenClassName.contains(fragment.javaClass.name)) {
            return
        }
        if (PelraLinEngine.isInitialized && PelraLinEngine.getLoggingOptions()
                .contains(PelraLinLoggingOption.COLLECT_SCREEN_LIFECYCLE)
        ) {
            // Parent name and id come from parentFragment if it is non-null, otherwise from activity. If both are
            // null, the screen has no parent.
            val parentScreenName = (fragment.parentFragment?.let { it.nLogName() }
                ?: fragment.activity?.let { it.nLogName() })
            // The parent id uses the same fallback as the parent name: parent fragment first, then
            // activity. If both are null, the id is null too.
            PelraLinEngine.onScreenEnd(
                ScreenInfo(
                    fragment.nLogName(),
                    fragment.nLogInstanceId(),
                    ScreenType.FRAGMENT,
                    parentScreenName,
                    fragment.parentFragment?.let { it.nLogInstanceId() }
                        ?: fragment.activity?.let { it.nLogInstanceId() },
                )
            )
        }
    }

    override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
        super.onFragmentResumed(fm, fragment)
        // Same filtering as onFragmentPaused, so each tracked fragment's start pairs with an end
        // built from the same fields.
        if (ignoreScreenClassName.contains(fragment.javaClass.name)) {
            return
        }
        if (PelraLinEngine.isInitialized && PelraLinEngine.getLoggingOptions()
                .contains(PelraLinLoggingOption.COLLECT_SCREEN_LIFECYCLE)
        ) {
            val parentScreenName = (fragment.parentFragment?.let { it.nLogName() }
                ?: fragment.activity?.let { it.nLogName() })
            PelraLinEngine.onScreenStart(
                ScreenInfo(
                    fragment.nLogName(),
                    fragment.nLogInstanceId(),
                    ScreenType.FRAGMENT,
                    parentScreenName,
                    fragment.parentFragment?.let { it.nLogInstanceId() }
                        ?: fragment.activity?.let { it.nLogInstanceId() }
                )
            )
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (PelraLinEngine.isInitialized && PelraLinEngine.getLoggingOptions()
                .contains(PelraLinLoggingOption.COLLECT_SCREEN_LIFECYCLE)
        ) {
            // Passing true registers for nested child fragments as well. The option is checked
            // only at creation, so an activity created while collection is off gets no fragment
            // events.
            if (activity is FragmentActivity) {
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(this, true)
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (PelraLinEngine.isInitialized && PelraLinEngine.getLoggingOptions()
                .contains(PelraLinLoggingOption.COLLECT_SCREEN_LIFECYCLE)
        ) {
            // Gated by the same checks as the registration in onActivityCreated.
            if (activity is FragmentActivity) {
                activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (PelraLinEngine.isInitialized && PelraLinEngine.getLoggingOptions()
                .contains(PelraLinLoggingOption.COLLECT_SCREEN_LIFECYCLE)
        ) {
            // Activity screens carry no parent name or id, unlike fragment screens.
            PelraLinEngine.onScreenEnd(
                ScreenInfo(
                    activity.nLogName(),
                    activity.nLogInstanceId(),
                    ScreenType.ACTIVITY,
                )
            )
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (PelraLinEngine.isInitialized && PelraLinEngine.getLoggingOptions()
                .contains(PelraLinLoggingOption.COLLECT_SCREEN_LIFECYCLE)
        ) {
            // Mirrors onActivityPaused, so the start and end for one activity carry the same name
            // and instance id.
            PelraLinEngine.onScreenStart(
                ScreenInfo(
                    activity.nLogName(),
                    activity.nLogInstanceId(),
                    ScreenType.ACTIVITY,
                )
            )
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    // Number of started activities; 0 means the app is in the background
    private var startedActivityCount = 0

    override fun onActivityStarted(activity: Activity) {
        // The count changes even before the engine is initialized, so it stays accurate. Only the
        // 0→1 transition reports foreground, and only when the engine is initialized at that
        // moment. Example: A starts (1, foreground), B starts (2), A stops (1), B stops (0,
        // background).
        startedActivityCount++
        if (startedActivityCount == 1) {
            if (PelraLinEngine.isInitialized) {
                PelraLinEngine.onActivityStart(activity.javaClass.simpleName)
                TrackerLog.debug(TAG, ">>>>> foreground")
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // A stop that brings the count back to zero marks the background transition. Transitions
        // at other counts report nothing.
        startedActivityCount--
        if (startedActivityCount == 0) {
            if (PelraLinEngine.isInitialized) {
                // The background report goes through runOnMainThread, so the engine call happens
                // on the main thread.
                runOnMainThread { reportBackgroundActivity(activity) }
            }
        }
    }
}
