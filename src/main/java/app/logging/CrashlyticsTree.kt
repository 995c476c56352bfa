/*
 * Routes Timber log calls to AppLogger.requireLogger, mapping INFO, WARN and ERROR to info, warn
 * and error; any other priority logs nothing.
 */
package app.logging

import android.util.Log
import app.applogger.AppLogger
import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        // Runs before the priority check, so the tag attribute is set even for priorities that log
        // nothing, and a null tag is passed as is.
        AppLogger.requireLogger.addAttribute("tag", tag)
        when (priority) {
            Log.INFO -> {
                AppLogger.requireLogger.info(message, throwable)
            }
            Log.WARN -> {
                AppLogger.requireLogger.warn(message, throwable)
            }
            Log.ERROR -> {
                AppLogger.requireLogger.error(message, throwable)
            }
        }
    }
}
