/*
 * Shared helpers for the SDK's crash handling and local storage. A crash timestamp kept in shared
 * preferences lets callers tell whether a crash happened within the last two seconds. A private
 * directory under filesDir is created on first use and holds one version file per project plus the
 * install id file. Legacy files are cleaned up on request. The object also decides whether a crash
 * belongs to a crash process or to app startup, and can end the app. One internal logger, built
 * when the object first loads, records every deletion and directory outcome.
 */
package app.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Process
import app.crash.ForegroundTracker
import app.logger.LogcatLogHandler
import nelo.logger.FilteringLogger
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.Date
import java.util.Locale
import kotlin.system.exitProcess

object NeloSdkUtils {

    const val DEFAULT_TAG = "[NeloLog]"

    const val INTERNAL_LOG_TAG = "[NeloIn]"

    const val NELO_FOLDER_NAME = "nelo_proj_data"

    const val INSTALL_ID_FILE_NAME = "nelo_install_id_v3"

    /**
     * The %s is filled with the project name by getVersionFile, so each project gets its own file,
     * e.g. project "abc" gives nelo_proj_version_v3_abc.
     */
    const val PROJECT_VERSION_FILE_NAME = "nelo_proj_version_v3_%s"

    @JvmStatic
    fun getLastCrashTimestamp(context: Context): Long {
        val sp = context.getSharedPreferences("custom_dialog_on_crash", Context.MODE_PRIVATE)
        // -1 means no crash was ever saved; isCrashedRecently then sees now minus -1, far above
        // 2000, and reports false.
        return sp.getLong("last_crash_timestamp", -1)
    }

    @JvmStatic
    fun saveCrashTimestamp(context: Context, timestamp: Long) {
        val sp = context.getSharedPreferences(
            "custom_dialog_on_crash", Context.MODE_PRIVATE
        )
        // commit writes synchronously, so the timestamp is stored before this returns, which
        // matters when the process is ended right afterwards, as killApp does.
        sp.edit().putLong("last_crash_timestamp", timestamp).commit()
    }

    @JvmStatic
    fun isCrashedRecently(context: Context): Boolean {
        val last = getLastCrashTimestamp(context)
        val now = Date().time
        // last <= now rejects timestamps in the future. Example: last 1000 and now 2500 gives 1500
        // < 2000, so true; now 3000 gives false.
        return last <= now && now - last < 2000
    }

    @JvmStatic
    fun Context.getOldFilesDirInternal(): String {
        // Falls back to the system data directory when filesDir is null.
        return filesDir?.absolutePath ?: Environment.getDataDirectory().absolutePath
    }

    @JvmStatic
    fun truncateName(name: String): String {
        // Example: a 70-character name becomes its first 64 characters plus "...", 67 in all; 64
        // or fewer are returned unchanged.
        return if (name.length > 64) {
            name.substring(0, 64) + "..."
        } else name
    }

    /**
     * Built once when the object initialises; getLogger hands out this same instance, and
     * NeloStringUtils logs its errors through it too.
     */
    private val innerLogger: FilteringLogger = createLogger()

    @JvmStatic
    fun createLogger(): FilteringLogger {
        // Each call builds a new logger; use getLogger to share the internal one.
        return FilteringLogger(LogcatLogHandler(INTERNAL_LOG_TAG));
    }

    @JvmStatic
    fun getLogger(): FilteringLogger {
        return innerLogger
    }

    /**
     * Guards only directory creation in getNeloDir.
     */
    private val lock = Any()

    @JvmStatic
    fun clearOldLocalData(context: Context) {
        try {
            // legacy install id file
            val oldCrypoFile = File(
                context.getOldFilesDirInternal() + File.separator + "nelo2_install.id_v2"
            )
            // Cleanup runs only while the legacy install id file exists, and that file is deleted
            // last, so an exception in the earlier steps leaves it in place and the next call
            // tries again.
            if (oldCrypoFile.exists()) {
                // get all old version record
                val files = File(context.getOldFilesDirInternal()).listFiles { _, name ->
                    name.startsWith("nelo2_app_version_")
                } as Array<File>
                for (file in files) {
                    deleteFile(file)
                }
                deleteSharedPreferences(context, "_neloSdk_log_crypto_pref_")
                deleteFile(oldCrypoFile)
            }
        } catch (e: Exception) {
            // Any exception is logged and swallowed; callers never see the failure.
            innerLogger.error("checkAndClearOldLocalData error", e)
        }
    }

    @JvmStatic
    fun deleteFile(file: File) {
        // A failed delete is only logged at debug level; nothing is thrown.
        if (file.delete()) {
            innerLogger.debug("deleteFile, ${file.name} deleted successfully")
        } else {
            innerLogger.debug("deleteFile, ${file.name} deleted failed")
        }
    }

    @JvmStatic
    fun deleteSharedPreferences(context: Context, name: String) {
        if (context.deleteSharedPreferences(name)) {
            innerLogger.debug("deleteSharedPreferences, $name deleted successfully")
        } else {
            innerLogger.debug("deleteSharedPreferences, $name deleted failed")
        }
    }

    @JvmStatic
    fun getNeloDir(context: Context): File {
        val neloFileDir = File(context.filesDir, NELO_FOLDER_NAME)
        if (!neloFileDir.exists()) {
            // Double-checked: the outer exists() skips the lock in the usual case, and the inner
            // one stops two threads from both calling mkdir. The File is returned even if mkdir
            // fails.
            synchronized(lock) {
                if (!neloFileDir.exists()) {
                    if (neloFileDir.mkdir()) {
                        innerLogger.debug("checkAndMakeNeloDir, Dir $NELO_FOLDER_NAME created successfully")
                    } else {
                        innerLogger.error("checkAndMakeNeloDir, Dir $NELO_FOLDER_NAME created failed")
                    }
                }
            }
        }
        return neloFileDir
    }

    @JvmStatic
    fun Context.getVersionFile(project: String): File {
        val dir = getNeloDir(this)
        // Locale.US keeps the name the same whatever the device locale.
        var fileName = String.format(
            Locale.US,
            PROJECT_VERSION_FILE_NAME,
            project
        )

        return File(dir, fileName)
    }

    @JvmStatic
    fun Context.getInstallIdFile(): File {
        return File(getNeloDir(this), INSTALL_ID_FILE_NAME)
    }

    @JvmStatic
    fun Context.dp2px(dp: Float): Int {
        val scale = resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel, e.g. 10dp at density 2.625 gives 26.25 + 0.5 =
        // 26.75, which truncates to 26.
        return (dp * scale + 0.5f).toInt()
    }

    @JvmStatic
    fun isCrashProcess(throwable: Throwable): Boolean {
        try {
            // /proc/self/cmdline holds the current process name.
            val reader = BufferedReader(FileReader("/proc/self/cmdline"))
            val cmdLine = reader.readLine().trim { it <= ' ' }
            reader.close()
            // True when the process name contains ":crash_error_activity", otherwise the stack
            // check decides; an IOException also falls through to the stack check.
            return cmdLine != null && cmdLine.contains(":crash_error_activity") || checkStackForCrash(
                throwable
            )
        } catch (ex: IOException) {
            // cmdline unreadable, fall back to the stack check
        }
        return checkStackForCrash(throwable)
    }

    /**
     * Walks the throwable and each cause in turn, returning true if any frame is
     * ActivityThread.handleBindApplication, i.e. the throw happened while the app's Application
     * was being bound at startup.
     */
    private fun checkStackForCrash(throwable: Throwable?): Boolean {
        var curEx = throwable
        while (curEx != null) {
            for (stackTrace in curEx.stackTrace) {
                if ("android.app.ActivityThread" == stackTrace.className
                    && "handleBindApplication" == stackTrace.methodName
                ) {
                    return true
                }
            }
            curEx = curEx.cause
        }
        return false
    }

    @JvmStatic
    fun killApp() {
        // The top activity known to ForegroundTracker is finished and the tracker's reference
        // cleared before the process is killed.
        val topActivity =
            ForegroundTracker.getTopActivity()?.get() as Activity?
        if (topActivity != null) {
            topActivity.finish()
            ForegroundTracker.getTopActivity()?.clear()
        }

        // kill my process
        val pid = Process.myPid()
        // exitProcess(10) is reached only if the process is still running after killProcess, and
        // then ends the VM with status 10.
        Process.killProcess(pid)

        // exit the VM
        exitProcess(10)
    }

    @JvmStatic
    fun isWatchDevice(context: Context?): Boolean {
        // A null context gives false rather than an exception.
        if (context == null) {
            return false
        }
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)
    }
}
