/*
 * Works out which process the code runs in, whether that is the app's main process, and a hashed
 * Android ID. getCurrentProcessName tries three sources in turn: Application.getProcessName, a
 * reflective ActivityThread call, then the ActivityManager process list. The first non-empty
 * answer is cached in processName. isMainProcess compares that name with the main process name,
 * which comes from applicationInfo or, failing that, a manifest meta-data entry. Errors are logged
 * and turned into fallback values rather than thrown.
 */
package app.utils

import app.utils.NeloSdkUtils.getLogger
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils

object AppInfoUtils {
    /**
     * Shared by every getCurrentProcessName call; it holds whatever the last source returned, so
     * only a non-empty value short-circuits later calls.
     */
    private var processName: String? = null

    private fun getAndroidId(context: Context): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun getCurrentProcessName(context: Context?): String {
        try {
            if (!TextUtils.isEmpty(processName)) {
                return processName!!
            }

            processName = getProcessNameFromApplication()
            if (!TextUtils.isEmpty(processName)) {
                return processName!!
            }

            processName = getProcessNameByActivityThread()
            if (!TextUtils.isEmpty(processName)) {
                return processName!!
            }

            processName = getProcessNameByActivityManager(context)
            if (!TextUtils.isEmpty(processName)) {
                return processName!!
            }
        } catch (t: Throwable) {
            getLogger().info("AppInfoUtils, getCurrentProcessName error", t)
        }
        // Reached when no source gives a non-empty name; this fallback is not stored in
        // processName, so the next call searches again.
        return "unknown process"
    }

    /**
     * Matches this process's pid against the running app processes and returns that entry's name.
     * Null context, a null list or no match gives null.
     */
    fun getProcessNameByActivityManager(context: Context?): String? {
        if (context == null) {
            return null
        }
        try {
            val pid = android.os.Process.myPid()
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processes = am.runningAppProcesses
            if (processes != null) {
                for (process in processes) {
                    if (process.pid == pid) {
                        return process.processName
                    }
                }
            }
        } catch (t: Throwable) {
            getLogger().info("AppInfoUtils, getCurrentProcessNameByActivityManager error", t)
        }
        return null
    }

    fun getProcessNameByActivityThread(): String? {
        try {
            // ActivityThread.currentProcessName is a static hidden method, so it is looked up
            // reflectively and invoked with a null receiver; a null or non-String result ends in
            // null.
            val cls = Class.forName("android.app.ActivityThread")
            val currentProcessName = cls.getDeclaredMethod("currentProcessName")
            currentProcessName.setAccessible(true)
            val name: Any = currentProcessName.invoke(null)
            if (name is String) {
                return name
            }
        } catch (t: Throwable) {
            getLogger().info("AppInfoUtils, getCurrentProcessNameByActivityThread error", t)
        }
        return null
    }

    /**
     * Application.getProcessName exists only from API 28. On older platforms this returns null,
     * so the later sources are tried.
     */
    fun getProcessNameFromApplication(): String? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null
        }
        return Application.getProcessName()
    }

    /**
     * Returns "" when the device has no Android ID, otherwise NeloStringUtils.md5 of it.
     */
    fun getAndroidIdHash(context: Context): String {
        val deviceId = getAndroidId(context)
        if (TextUtils.isEmpty(deviceId)) {
            return ""
        }
        return NeloStringUtils.md5(deviceId!!)
    }

    fun getMainProcessName(context: Context?): String {
        if (context == null) {
            return ""
        }
        try {
            val applicationContext = context.applicationContext
            // This is the application's declared process name, which defaults to the package name,
            // so the meta-data fallback only runs when it comes back empty.
            val processName = applicationContext.applicationInfo.processName
            if (TextUtils.isEmpty(processName)) {
                return getMainProcessNameFromMeta(context)
            }
            return processName
        } catch (e: Exception) {
            getLogger().info("AppInfoUtils, getMainProcessName error", e)
        }
        return ""
    }

    fun getMainProcessNameFromMeta(context: Context?): String {
        if (context == null) {
            return ""
        }
        try {
            val applicationContext = context.applicationContext
            val packageName = applicationContext.packageName
            val applicationContext1 = context.applicationContext
            val appInfo =
                applicationContext1.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            // A manifest without any meta-data gives a null bundle; substituting an empty one
            // makes the lookup below yield "" instead of throwing.
            val metaData = appInfo.metaData ?: Bundle()
            return metaData.getString("com.naver.nelo.sdk.android.MainProcessName") ?: ""
        } catch (e: Exception) {
            getLogger().info("AppInfoUtils, getMainProcessNameFromMeta error", e)
        }
        return ""
    }

    /**
     * Null context gives false, and an unknown main process name gives true. Otherwise exact
     * equality decides: main "com.example.app" against current "com.example.app:push" gives false.
     */
    fun isMainProcess(context: Context?): Boolean {
        if (context == null) {
            return false
        }

        val mainProcessName = getMainProcessName(context)
        if (TextUtils.isEmpty(mainProcessName)) {
            return true
        }

        val currentProcessName = getCurrentProcessName(context.applicationContext)
        if (TextUtils.isEmpty(currentProcessName)) {
            return true
        }

        return mainProcessName == currentProcessName
    }
}
