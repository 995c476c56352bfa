package util

import android.content.Context
import java.io.File

/** Tells whether the device is rooted: an `su` binary or a superuser app package on it. */
object RootDetector {
    private val suPaths = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/su",
        "/system/usr/we-need-root/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
        "/su/bin/su", "/system/app/Superuser.apk",
    )
    private val rootPackages = listOf("com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su")

    fun isRooted(context: Context): Boolean {
        if (suPaths.any { File(it).exists() }) {
            return true
        }
        return rootPackages.any { name ->
            runCatching { context.packageManager.getPackageInfo(name, 0) }.isSuccess
        }
    }
}
