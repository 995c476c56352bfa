/*
 * Resolves an Activity from any Context and reads process state through ActivityManager.
 * getActivity unwraps nested ContextWrappers until it reaches an Activity, and isContextDestroyed
 * builds on it, so a Context that leads to no live Activity counts as destroyed. The process
 * checks query the running process list on every call and keep no state.
 */
package app.common

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.content.ContextWrapper

object ActivityUtils {
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        if (context == null) return null
        return try {
            if (context is Activity) context
            else getActivity((context as ContextWrapper).baseContext)
        } catch (ex: Exception) {
            null
        }
    }

    @JvmStatic
    fun getForegroundProcessInfo(context: Context?): RunningAppProcessInfo? {
        if (context == null) return null
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        am.runningAppProcesses?.let {
            for (runningAppProcessInfo in it) {
                if (runningAppProcessInfo == null) continue
                // Returns the first foreground entry, so when several are marked foreground the
                // list order decides which one comes back.
                if (runningAppProcessInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return runningAppProcessInfo
                }
            }
        }
        return null
    }

    @JvmStatic
    fun isActivityDestroyed(activity: Activity?): Boolean =
        activity == null || activity.isDestroyed || activity.isFinishing

    @JvmStatic
    fun isContextDestroyed(context: Context?): Boolean {
        // An application or service Context has no Activity, so this returns true for it.
        return isActivityDestroyed(getActivity(context))
    }

    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = android.os.Process.myPid()
        // A null process list, or no entry with this pid, makes the left side null and the result
        // false; the main process is the one named exactly after the package.
        return am.runningAppProcesses?.firstOrNull { it?.pid == pid }?.processName ==
                context.applicationInfo.packageName
    }
}
